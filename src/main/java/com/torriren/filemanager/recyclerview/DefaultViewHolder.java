/*
 * Base row holder that looks up the icon, heading, text and clickable-area views once in the
 * constructor. On every populate it wires the item's click and long-click listeners onto the
 * clickable area.
 */
package com.torriren.filemanager.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torriren.filemanager.R;
import com.torriren.filemanager.render.RenderItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.bijoysingh.starter.recyclerview.RecyclerViewHolder;

public abstract class DefaultViewHolder extends RecyclerViewHolder<RenderItem> {

  protected SimpleDraweeView icon;
  protected TextView heading;
  protected TextView text;
  protected View clickSpace;

  public DefaultViewHolder(Context context, View root) {
    super(context, root);
    icon = (SimpleDraweeView) root.findViewById(R.id.icon);
    heading = (TextView) findViewById(R.id.heading);
    text = (TextView) findViewById(R.id.text);
    clickSpace = root.findViewById(R.id.clickable_space);
  }

  @Override
  public void populate(RenderItem data, Bundle extra) {
    // Listeners are set on each bind because a recycled holder still carries those of the item it
    // showed before.
    clickSpace.setOnClickListener(data.getListener());
    clickSpace.setOnLongClickListener(data.getLongClickListener());
  }
}
