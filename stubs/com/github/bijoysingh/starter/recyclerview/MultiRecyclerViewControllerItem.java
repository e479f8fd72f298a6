// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.recyclerview;

/**
 * Registers, for one view type, the layout to inflate and the holder class that binds it.
 */
public class MultiRecyclerViewControllerItem<T> {

  int viewType;
  int layoutFile;
  Class<? extends RecyclerViewHolder<T>> holderClass;

  private MultiRecyclerViewControllerItem(Builder<T> builder) {
    this.viewType = builder.viewType;
    this.layoutFile = builder.layoutFile;
    this.holderClass = builder.holderClass;
  }

  public static final class Builder<T> {
    private int viewType;
    private int layoutFile;
    private Class<? extends RecyclerViewHolder<T>> holderClass;

    public Builder<T> viewType(int viewType) {
      this.viewType = viewType;
      return this;
    }

    public Builder<T> layoutFile(int layoutFile) {
      this.layoutFile = layoutFile;
      return this;
    }

    public Builder<T> holderClass(Class<? extends RecyclerViewHolder<T>> holderClass) {
      this.holderClass = holderClass;
      return this;
    }

    public MultiRecyclerViewControllerItem<T> build() {
      return new MultiRecyclerViewControllerItem<>(this);
    }
  }
}
