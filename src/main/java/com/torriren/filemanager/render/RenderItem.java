/*
 * Base for every row shown in the multi-type list: each subclass reports a Type. The shared click
 * and long-click listeners route taps to the overridable click and longClick hooks and turn any
 * thrown exception into a debug log line. A failed click also calls exception, so a subclass can
 * recover. getList maps Type ordinals to layouts and view holders for the recycler controller.
 */
package com.torriren.filemanager.render;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.torriren.filemanager.R;
import com.torriren.filemanager.recyclerview.EmptyViewHolder;
import com.torriren.filemanager.recyclerview.FileViewHolder;
import com.torriren.filemanager.recyclerview.SeparatorViewHolder;
import com.github.bijoysingh.starter.recyclerview.MultiRecyclerViewControllerItem;

import java.util.ArrayList;
import java.util.List;

public abstract class RenderItem {

  public abstract Type getType();

  /**
   * A new listener is built on each call. The hooks receive view.getContext(), so subclasses that
   * cast to HomeActivity rely on the view's context being that activity.
   */
  public View.OnClickListener getListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          click(view.getContext());
        } catch (Exception e) {
          Log.d(RenderItem.class.getSimpleName(), e.toString());
          exception(view.getContext());
        }
      }
    };
  }

  /**
   * The default hooks do nothing; subclasses override only the ones they need.
   */
  protected void exception(Context context) {
  }

  protected void click(Context context) throws Exception {
  }

  public View.OnLongClickListener getLongClickListener() {
    return new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        try {
          // If longClick throws, the listener returns false, so the long press counts as
          // unhandled.
          return longClick(view.getContext());
        } catch (Exception e) {
          Log.d(RenderItem.class.getSimpleName(), e.toString());
          return false;
        }
      }
    };
  }

  protected boolean longClick(Context context) throws Exception {
    return false;
  }

  /**
   * The ordinals double as recycler view types, so reordering the constants changes the ids
   * registered in getList.
   */
  public enum Type {
    DEFAULT,
    FILE,
    SEPARATOR,
    NO_CONTENT,
    HEADING,
    LOADING
  }

  public interface OnExecuteListener {

    void onSuccess(List<RenderItem> results);

    void onFailure();
  }

  /**
   * Registers four of the six types. NO_CONTENT and LOADING share EmptyViewHolder but use
   * different layouts.
   */
  public static List<MultiRecyclerViewControllerItem<RenderItem>> getList() {
    List<MultiRecyclerViewControllerItem<RenderItem>> list
        = new ArrayList<>();
    list.add(new MultiRecyclerViewControllerItem.Builder()
        .viewType(Type.FILE.ordinal())
        .layoutFile(R.layout.item_file)
        .holderClass(FileViewHolder.class)
        .build());
    list.add(new MultiRecyclerViewControllerItem.Builder()
        .viewType(Type.SEPARATOR.ordinal())
        .layoutFile(R.layout.item_separator)
        .holderClass(SeparatorViewHolder.class)
        .build());
    list.add(new MultiRecyclerViewControllerItem.Builder()
        .viewType(Type.NO_CONTENT.ordinal())
        .layoutFile(R.layout.item_no_content)
        .holderClass(EmptyViewHolder.class)
        .build());
    list.add(new MultiRecyclerViewControllerItem.Builder()
        .viewType(Type.LOADING.ordinal())
        .layoutFile(R.layout.item_progress_search_view)
        .holderClass(EmptyViewHolder.class)
        .build());
    return list;
  }
}
