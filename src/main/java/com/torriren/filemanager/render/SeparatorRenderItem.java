package com.torriren.filemanager.render;

/**
 * Divider row with no data, mapped to the separator layout.
 */
public class SeparatorRenderItem extends RenderItem {

  @Override
  public Type getType() {
    return Type.SEPARATOR;
  }
}
