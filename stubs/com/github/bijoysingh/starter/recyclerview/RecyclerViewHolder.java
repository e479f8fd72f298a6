// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

  protected Context context;
  protected View root;

  public RecyclerViewHolder(Context context, View root) {
    super(root);
    this.context = context;
    this.root = root;
  }

  public View findViewById(int id) {
    return root.findViewById(id);
  }

  public abstract void populate(T item, Bundle extra);
}
