// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewBuilder {

  private Context context;
  private RecyclerView view;
  private RecyclerView.LayoutManager layoutManager;
  private RecyclerView.Adapter adapter;

  public RecyclerViewBuilder(Context context) {
    this.context = context;
  }

  public RecyclerViewBuilder setView(Activity activity, int id) {
    view = (RecyclerView) activity.findViewById(id);
    return this;
  }

  public RecyclerViewBuilder setLinear() {
    layoutManager = new LinearLayoutManager(context);
    return this;
  }

  public RecyclerViewBuilder setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
    return this;
  }

  public RecyclerView build() {
    view.setLayoutManager(layoutManager);
    view.setAdapter(adapter);
    return view;
  }
}
