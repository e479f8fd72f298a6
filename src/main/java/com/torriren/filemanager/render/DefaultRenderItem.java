/*
 * A plain list row holding a title, subtitle and drawable resource id that reports the DEFAULT
 * type. It can be filled field by field after the public no-argument constructor, or assembled
 * with the nested Builder.
 */
package com.torriren.filemanager.render;

public class DefaultRenderItem extends RenderItem {

  public String title;

  public String subtitle;

  public int drawable;

  public DefaultRenderItem() {
  }

  /**
   * Copies the builder's values as they are, so any value never set stays null or zero.
   */
  private DefaultRenderItem(Builder builder) {
    this.title = builder.title;
    this.subtitle = builder.subtitle;
    this.drawable = builder.drawable;
  }

  @Override
  public Type getType() {
    return Type.DEFAULT;
  }

  public static final class Builder {
    private String title;
    private String subtitle;
    private int drawable;

    public Builder() {
    }

    public Builder title(String val) {
      title = val;
      return this;
    }

    public Builder subtitle(String val) {
      subtitle = val;
      return this;
    }

    public Builder drawable(int val) {
      drawable = val;
      return this;
    }

    public DefaultRenderItem build() {
      return new DefaultRenderItem(this);
    }
  }
}
