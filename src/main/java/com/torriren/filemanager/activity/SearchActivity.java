/*
 * Runs a live file search screen. Every text change in the search box goes to search, which
 * empties the result list and asks SearchController to search all search spaces, then adds the
 * returned items to the list adapter. An optional intent extra limits results to files of one
 * condensed file type. lastSearch holds the current query, so back first clears a non-empty query
 * and only leaves the screen when the query is already empty.
 */
package com.torriren.filemanager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.torriren.filemanager.R;
import com.torriren.filemanager.recyclerview.Adapter;
import com.torriren.filemanager.render.FileRenderItem;
import com.torriren.filemanager.render.RenderItem;
import com.torriren.filemanager.search.SearchController;
import com.torriren.filemanager.search.SearchParameters;
import com.torriren.filemanager.search.SearchSpace;
import com.torriren.filemanager.utils.FileType;
import com.torriren.filemanager.utils.FileUtils;
import com.github.bijoysingh.starter.recyclerview.RecyclerViewBuilder;
import com.github.bijoysingh.starter.util.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends AppCompatActivity {

  /**
   * Intent extra key whose value must be the name of a FileType constant; FileType.valueOf throws
   * IllegalArgumentException for any other non-empty name.
   */
  public static final String DEFAULT_FILE_TYPE = "FILE_TYPE";

  SearchController controller;
  Adapter adapter;
  EditText searchBox;
  /**
   * Query last passed to search, or empty after a reset; onBackPressed reads it to choose between
   * clearing and leaving.
   */
  String lastSearch;
  FileType defaultFileType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);

    controller = new SearchController(this);
    adapter = new Adapter(this);
    adapter.setExtra(new Bundle());

    // Stays null when the extra is absent or empty, which turns off type filtering in search.
    defaultFileType = null;
    String type = getIntent().getStringExtra(SearchActivity.DEFAULT_FILE_TYPE);
    if (!TextUtils.isNullOrEmpty(type)) {
      defaultFileType = FileType.valueOf(type);
    }

    new RecyclerViewBuilder(this)
        .setView(this, R.id.search_result)
        .setLinear()
        .setAdapter(adapter)
        .build();

    searchBox = (EditText) findViewById(R.id.search_bar);
    searchBox.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
        // Each keystroke, and each programmatic setText, starts a new search with the full current
        // text.
        search(charSequence.toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        lastSearch = "";
        searchBox.setText(lastSearch);
      }
    });

    findViewById(R.id.home_icon).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Setting the text fires onTextChanged, so returning to the screen runs search with an empty
    // query.
    lastSearch = "";
    searchBox.setText(lastSearch);
  }

  @Override
  public void onBackPressed() {
    // Back with a query such as "pdf" clears it and stays on the screen; a second back, with
    // lastSearch now empty, leaves the screen.
    if (TextUtils.isNullOrEmpty(lastSearch)) {
      super.onBackPressed();
    } else {
      lastSearch = "";
      searchBox.setText(lastSearch);
    }
  }

  private void search(String currentSearch) {
    lastSearch = currentSearch;
    // Old results are removed before the new search so items from the previous query do not stay
    // in the list.
    adapter.clearItems();
    controller.search(currentSearch, new RenderItem.OnExecuteListener() {
      @Override
      public void onSuccess(List<RenderItem> items) {
        // With a default type such as IMAGE, only FileRenderItem entries whose condensed type
        // equals it are kept; every other kind of item is dropped.
        if (defaultFileType != null) {
          for (RenderItem item : items) {
            if (item instanceof FileRenderItem) {
              FileType deducedType = FileUtils.getCondensedIconFileType(((FileRenderItem) item).file);
              if (deducedType == defaultFileType) {
                adapter.addItem(item);
              }
            }
          }
        } else {
          adapter.addItems(items);
        }
      }

      @Override
      public void onFailure() {
      }
    }, getFullSearchParameters());
  }

  private SearchParameters getFullSearchParameters() {
    return new SearchParameters(
        false,
        SearchController.getAllSearchSpacesSet(),
        new SearchParameters.SearchParameterListener() {
          @Override
          public void onMoreClicked(SearchSpace searchSpace) {
            Set<SearchSpace.Space> searchSet = new HashSet<SearchSpace.Space>();
            searchSet.add(searchSpace.getSpace());
          }
        });
  }
}
