/*
 * A row that carries a section heading string and reports the HEADING type.
 */
package com.torriren.filemanager.render;

public class HeadingRenderItem extends RenderItem {

  public String heading;

  public HeadingRenderItem(String heading) {
    this.heading = heading;
  }

  @Override
  public Type getType() {
    return Type.HEADING;
  }
}
