// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates the layout registered for a row's view type, makes its holder through the holder's
 * (Context, View) constructor and binds it with populate(item, extra).
 */
public class MultiRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

  private Context context;
  private List<MultiRecyclerViewControllerItem<T>> controllers;
  private List<T> items = new ArrayList<>();
  private Bundle extra;

  public MultiRecyclerViewAdapter(Context context, List<MultiRecyclerViewControllerItem<T>> controllers) {
    this.context = context;
    this.controllers = controllers;
  }

  @Override
  public RecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
    for (MultiRecyclerViewControllerItem<T> controller : controllers) {
      if (controller.viewType == viewType) {
        View view = LayoutInflater.from(context).inflate(controller.layoutFile, parent, false);
        try {
          return controller.holderClass.getConstructor(Context.class, View.class)
              .newInstance(context, view);
        } catch (Exception exception) {
          throw new IllegalStateException(exception);
        }
      }
    }
    throw new IllegalArgumentException("No layout for view type " + viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerViewHolder<T> holder, int position) {
    holder.populate(items.get(position), extra);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<T> getItems() {
    return items;
  }

  public void setExtra(Bundle extra) {
    this.extra = extra;
  }

  public void clearItems() {
    items.clear();
    notifyDataSetChanged();
  }

  public void addItem(T item) {
    items.add(item);
    notifyItemInserted(items.size() - 1);
  }

  public void addItems(List<? extends T> newItems) {
    items.addAll(newItems);
    notifyDataSetChanged();
  }
}
