/*
 * A row with no data whose only job is to report the LOADING type.
 */
package com.torriren.filemanager.render;

public class LoadingRenderItem extends RenderItem {

  @Override
  public Type getType() {
    return Type.LOADING;
  }
}
