/*
 * Base for page indicators that draw themselves: it is its own indicator view, keeps the count and
 * current position in an IndicatorConfig, and holds a paint for subclasses to draw with.
 */
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youth.banner.config.IndicatorConfig;

/**
 * 指示器基类：持有配置和画笔，页面变化时按新的数量和位置重新测量、绘制.
 */
public class BaseIndicator extends View implements Indicator {
  protected IndicatorConfig config;
  protected Paint mPaint;

  public BaseIndicator(Context context) {
    this(context, null);
  }

  public BaseIndicator(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    config = new IndicatorConfig();
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    // The paint takes the config's normal color once here; this class does not copy later config
    // color changes into it.
    mPaint.setColor(config.getNormalColor());
  }

  @NonNull
  @Override
  public View getIndicatorView() {
    return this;
  }

  @Override
  public IndicatorConfig getIndicatorConfig() {
    return config;
  }

  @Override
  public void onPageChanged(int count, int currentPosition) {
    config.setIndicatorCount(count);
    config.setCurrentPosition(currentPosition);
    // A new count can change the size, so this asks for a new layout, not only a redraw.
    requestLayout();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    config.setCurrentPosition(position);
    invalidate();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
