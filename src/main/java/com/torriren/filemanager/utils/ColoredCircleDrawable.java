/*
 * Paints a filled, anti-aliased circle of one colour, centred in its bounds, with alpha and colour
 * filter applied to its single Paint.
 */
package com.torriren.filemanager.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle of one colour, as large as fits in its bounds.
 */
public class ColoredCircleDrawable extends Drawable {

  private Paint paint;

  public ColoredCircleDrawable(int color) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // Radius is half the shorter side. Bounds 96 by 60 at the origin give a circle of radius 30
    // centred at 48, 30.
    canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
        Math.min(bounds.width(), bounds.height()) / 2.0f, paint);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
