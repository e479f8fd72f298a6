package com.torriren.filemanager.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torriren.filemanager.render.RenderItem;
import com.github.bijoysingh.starter.recyclerview.RecyclerViewHolder;

/**
 * Separator rows have no data to bind; the layout is static.
 */
public class SeparatorViewHolder extends RecyclerViewHolder<RenderItem> {

  public SeparatorViewHolder(Context context, View root) {
    super(context, root);
  }

  @Override
  public void populate(RenderItem data, Bundle extra) {
  }
}
