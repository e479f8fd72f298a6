/*
 * Routes a query to the enabled search spaces. reset creates a six-thread executor and registers
 * FileSearch under FILE, or null when the storage permission is missing. search wraps the caller's
 * listener in a handler that treats null or empty results as failure. Then, for each space
 * selected in the parameters, it removes that space's still-queued job and submits a fresh one.
 * Results come back on the UI thread through SearchSpace.
 */
package com.torriren.filemanager.search;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.torriren.filemanager.render.RenderItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchController {

  private Context context;

  public Map<SearchSpace.Space, SearchSpace> spaces = new HashMap<>();

  private SimpleThreadExecutor executor;

  public SearchController(AppCompatActivity context) {
    this.context = context;
    reset(context);
  }

  public void reset(AppCompatActivity context) {
    // Every reset builds a new FileSearch, so its cache starts empty and the file tree is walked
    // again on the next search.
    executor = new SimpleThreadExecutor(6);
    spaces.put(
        SearchSpace.Space.FILE,
        FileSearch.hasPermissions(context) ? new FileSearch(context) : null);
  }

  public void search(
      final String search,
      final RenderItem.OnExecuteListener listener,
      final SearchParameters parameters) {
    SearchSpace.ResultHandler handler = new SearchSpace.ResultHandler() {
      public void onResult(SearchSpace searchSpace, List<RenderItem> items) {
        // Each space calls this separately, so the listener hears once per searched space.
        if (items == null || items.isEmpty()) {
          listener.onFailure();
          return;
        }
        listener.onSuccess(items);
      }
    };

    for (SearchSpace.Space space : getAllSearchSpaces()) {
      if (!parameters.spaces.contains(space)) continue;
      search(space, search, handler);
    }
  }

  public static SearchSpace.Space[] getAllSearchSpaces() {
    return new SearchSpace.Space[]{SearchSpace.Space.FILE};
  }

  public static Set<SearchSpace.Space> getAllSearchSpacesSet() {
    Set<SearchSpace.Space> set = new HashSet<>();
    set.add(SearchSpace.Space.FILE);
    return set;
  }

  /**
   * Returns null both when the space is absent and when it was registered as null.
   */
  public SearchSpace getSearchSpace(final SearchSpace.Space space) {
    return spaces.containsKey(space) && spaces.get(space) != null
        ? spaces.get(space)
        : null;
  }

  private void search(
      final SearchSpace.Space space,
      final String search,
      final SearchSpace.ResultHandler handler) {
    if (!spaces.containsKey(space) || spaces.get(space) == null) return;
    final SearchSpace searchSpace = spaces.get(space);
    // The previous job is read before getRunnable replaces it. kill only removes it if it is still
    // queued; a job already running finishes and still reports to its handler.
    executor.kill(searchSpace.getExistingRunnable())
        .executeNow(searchSpace.getRunnable(search, handler));
  }

  private void search_DEPRECATED(
      final SearchSpace.Space space,
      final String search,
      final SearchSpace.ResultHandler handler) {
    if (!spaces.containsKey(space) || spaces.get(space) == null) return;
    final SearchSpace searchSpace = spaces.get(space);
    searchSpace.search_DEPRECATED(search, handler);
  }
}
