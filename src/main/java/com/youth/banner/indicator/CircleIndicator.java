/*
 * Draws one circle per indicator in a horizontal row, with the current one in the selected color
 * and radius and the rest in the normal ones. onMeasure sizes the view from the config and sets
 * maxRadius, which onDraw uses both for the first center and for the row's vertical center.
 */
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircleIndicator extends BaseIndicator {

  private float mNormalRadius;
  private float mSelectedRadius;

  private float maxRadius;

  public CircleIndicator(Context context) {
    this(context, null);
  }

  public CircleIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Radii are read again in onMeasure, so later config changes apply on the next measure.
    mNormalRadius = config.getNormalWidth() / 2;
    mSelectedRadius = config.getSelectedWidth() / 2;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = config.getIndicatorCount();
    if (count <= 1) {
      return;
    }
    for (int i = 0; i < count; i++) {
      mPaint.setColor(config.getCurrentPosition() == i ?
          config.getSelectedColor() :
          config.getNormalColor());
      float radius = config.getCurrentPosition() == i ? mSelectedRadius : mNormalRadius;
      // Steps use the normal diameter plus spacing. With widths 6 and 8 and spacing 6, maxRadius
      // is 4 and the centers fall at 4, 16 and 28.
      float center = maxRadius + (mNormalRadius * 2 + config.getIndicatorSpacing()) * i;
      canvas.drawCircle(center, maxRadius, radius, mPaint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int count = config.getIndicatorCount();
    if (count <= 1) {
      return;
    }
    mNormalRadius = config.getNormalWidth() / 2;
    mSelectedRadius = config.getSelectedWidth() / 2;
    maxRadius = Math.max(mSelectedRadius, mNormalRadius);
    // Same example with three circles gives 8 + 2 × 12 = 32 wide and 8 high.
    float width = maxRadius * 2 + (count - 1) * (mNormalRadius * 2 + config.getIndicatorSpacing());
    float height = 2 * maxRadius;
    setMeasuredDimension((int) width, (int) height);
  }
}
