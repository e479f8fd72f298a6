/*
 * A thin wrapper over a fixed-size thread pool. Its methods return the wrapper itself, so kill and
 * executeNow can be chained.
 */
package com.torriren.filemanager.search;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SimpleThreadExecutor {
  private ExecutorService mThreadPool;

  public SimpleThreadExecutor(int threads) {
    mThreadPool = Executors.newFixedThreadPool(threads);
  }

  public SimpleThreadExecutor executeNow(Runnable command) {
    if (mThreadPool != null) {
      mThreadPool.execute(command);
    }
    return this;
  }

  public SimpleThreadExecutor kill(Runnable command) {
    // remove only drops a task still waiting in the queue; a running or finished task is
    // unaffected, and a null command is ignored.
    if (command != null && mThreadPool instanceof ThreadPoolExecutor) {
      ((ThreadPoolExecutor) mThreadPool).remove(command);
    }
    return this;
  }
}
