/*
 * Bundles a search's options: which spaces to query, a limit flag, and a callback for a space's
 * see-more action.
 */
package com.torriren.filemanager.search;

import java.util.Set;

public class SearchParameters {
  public boolean ignoreSpaceLimit;

  public Set<SearchSpace.Space> spaces;

  public SearchParameterListener listener;

  public SearchParameters(
      boolean ignoreSpaceLimit,
      Set<SearchSpace.Space> spaces,
      SearchParameterListener listener) {
    this.ignoreSpaceLimit = ignoreSpaceLimit;
    this.spaces = spaces;
    this.listener = listener;
  }

  public interface SearchParameterListener {
    void onMoreClicked(SearchSpace space);
  }
}
