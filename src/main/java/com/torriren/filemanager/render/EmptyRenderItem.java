/*
 * A row with no data whose only job is to report the NO_CONTENT type.
 */
package com.torriren.filemanager.render;

public class EmptyRenderItem extends RenderItem {

  @Override
  public Type getType() {
    return Type.NO_CONTENT;
  }
}
