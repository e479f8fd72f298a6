// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.async;

import android.os.AsyncTask;

/**
 * run() works off the main thread; handle() gets its result on the main thread.
 */
public abstract class SimpleAsyncTask<T> extends AsyncTask<Void, Void, T> {

  protected abstract T run();

  protected abstract void handle(T result);

  @Override
  protected T doInBackground(Void... voids) {
    return run();
  }

  @Override
  protected void onPostExecute(T result) {
    handle(result);
  }
}
