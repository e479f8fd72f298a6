/*
 * Base for one searchable source. getRunnable builds a job that calls the subclass's getItems,
 * turns any exception into an empty list, and posts the result to the activity's UI thread for the
 * ResultHandler. The latest job is kept in runnable so a controller can cancel it before queuing
 * the next. search_UI_THREAD and search_DEPRECATED run the same lookup on the main Handler or on a
 * SimpleAsyncTask instead.
 */
package com.torriren.filemanager.search;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.torriren.filemanager.R;
import com.torriren.filemanager.render.RenderItem;
import com.github.bijoysingh.starter.async.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchSpace {

  protected AppCompatActivity activity;
  private SimpleAsyncTask<List<RenderItem>> task;
  private Handler handler;
  private Runnable runnable;

  public SearchSpace(AppCompatActivity context) {
    this.activity = context;
    // The no-argument Handler binds to the constructing thread's Looper, so a space must be
    // created on a thread that has one.
    handler = new Handler();
  }


  public abstract String getTitle();

  public abstract Space getSpace();

  public String getMore() {
    return activity.getString(R.string.home_see_more_results);
  }

  /**
   * A fixed four results per space unless a subclass overrides it.
   */
  int getLimit() {
    return 4;
  }

  Runnable getExistingRunnable() {
    return runnable;
  }

  Runnable getRunnable(
      final String searchText,
      final ResultHandler handler) {
    // Overwrites the stored job, so getExistingRunnable must be read before this call to cancel
    // the previous one.
    runnable = new Runnable() {
      @Override
      public void run() {
        List<RenderItem> items;
        try {
          items = getItems(searchText);
        } catch (Exception e) {
          // A failing lookup is reported as an empty list, which the controller's handler treats
          // as failure.
          items = new ArrayList<>();
        }
        handleResult(items, handler);
      }
    };
    return runnable;
  }

  private void handleResult(
      final List<RenderItem> result,
      final ResultHandler handler) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handler.onResult(SearchSpace.this, result);
      }
    });
  }

  void search_UI_THREAD(
      final String searchText,
      final ResultHandler handler) {
    if (runnable != null) {
      // Removes the previous job only if it has not yet run on this Handler.
      this.handler.removeCallbacks(runnable);
    }
    this.handler.post(getRunnable(searchText, handler));
  }

  void search_DEPRECATED(
      final String searchText,
      final ResultHandler handler) {
    if (task != null) {
      // Cancels any older task which might be running
      task.cancel(true);
    }

    task = new SimpleAsyncTask<List<RenderItem>>() {
      @Override
      protected List<RenderItem> run() {
        List<RenderItem> items;
        try {
          items = getItems(searchText);
        } catch (Exception e) {
          items = new ArrayList<>();
        }
        return items;
      }

      @Override
      protected void handle(List<RenderItem> result) {
        handler.onResult(SearchSpace.this, result);
      }
    };
    task.execute();
  }

  abstract List<RenderItem> getItems(String search) throws Exception;

  public enum Space {
    MEDIA,
    FILE,
  }

  public interface ResultHandler {
    void onResult(SearchSpace space, List<RenderItem> items);
  }
}
