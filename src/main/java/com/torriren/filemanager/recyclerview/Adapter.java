/*
 * List adapter for RenderItem rows. Each row's view type is the ordinal of the item's type, so
 * every type constant gets its own view type number.
 */
package com.torriren.filemanager.recyclerview;

import android.content.Context;

import com.torriren.filemanager.render.RenderItem;
import com.github.bijoysingh.starter.recyclerview.MultiRecyclerViewAdapter;

public class Adapter extends MultiRecyclerViewAdapter<RenderItem> {

  public Adapter(Context context) {
    super(context, RenderItem.getList());
  }

  @Override
  public int getItemViewType(int position) {
    return getItems().get(position).getType().ordinal();
  }
}
