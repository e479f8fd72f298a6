/*
 * Holder for rows with nothing to bind: populate ignores the item and the extras, so the row shows
 * only its layout as inflated.
 */
package com.torriren.filemanager.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torriren.filemanager.render.RenderItem;
import com.github.bijoysingh.starter.recyclerview.RecyclerViewHolder;

public class EmptyViewHolder extends RecyclerViewHolder<RenderItem> {

  public EmptyViewHolder(Context context, View root) {
    super(context, root);
  }

  @Override
  public void populate(RenderItem data, Bundle extra) {
  }
}
