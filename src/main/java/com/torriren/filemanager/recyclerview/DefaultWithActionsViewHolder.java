/*
 * Extends the base row with three action buttons. populate hides them all, and a subclass then
 * shows the ones it needs through setActionIcon after calling super.populate.
 */
package com.torriren.filemanager.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torriren.filemanager.R;
import com.torriren.filemanager.render.RenderItem;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultWithActionsViewHolder extends DefaultViewHolder {

  /**
   * Holds action_1, action_2 and action_3 at indices 0, 1 and 2.
   */
  protected List<ImageView> actions;

  public DefaultWithActionsViewHolder(Context context, View root) {
    super(context, root);
    actions = new ArrayList<>();
    actions.add((ImageView) root.findViewById(R.id.action_1));
    actions.add((ImageView) root.findViewById(R.id.action_2));
    actions.add((ImageView) root.findViewById(R.id.action_3));
  }

  @Override
  public void populate(RenderItem data, Bundle extra) {
    super.populate(data, extra);
    hideAllActions();
  }

  protected void hideAllActions() {
    for (ImageView view : actions) {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * action must be 0 to 2, or ArrayList.get throws; the button is made visible and given the
   * drawable and the listener.
   */
  protected void setActionIcon(int action, int drawable, View.OnClickListener listener) {
    actions.get(action).setVisibility(View.VISIBLE);
    actions.get(action).setImageResource(drawable);
    actions.get(action).setOnClickListener(listener);
  }
}
