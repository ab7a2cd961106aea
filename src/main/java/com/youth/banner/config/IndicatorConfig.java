/*
 * Mutable indicator drawing settings, such as colors, widths, spacing, count, position and
 * margins, that indicators like CircleIndicator read when they measure and draw. Setters return
 * the same instance so calls can be chained, and margins are created the first time they are read.
 */
package com.youth.banner.config;

import androidx.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指示器动态属性配置.
 */
@SuppressWarnings("unused")
public class IndicatorConfig {

  /**
   * 当前位置
   */
  public int currentPosition;
  /**
   * 正常状态颜色
   */
  public @ColorInt int normalColor = 0x88ffffff;
  /**
   * 选中状态颜色
   */
  public @ColorInt int selectedColor = 0x88000000;
  /**
   * 正常状态时指示器宽度
   */
  public float normalWidth = BannerDimens.DEFAULT_NORMAL_WIDTH;
  /**
   * 选中状态时指示器宽度
   */
  public float selectedWidth = BannerDimens.DEFAULT_SELECTED_WIDTH;
  /**
   * 指示器间距
   */
  public float indicatorSpacing = BannerDimens.DEFAULT_SPACING;
  /**
   * 指示器方向
   */
  public int orientation = 1;
  /**
   * 指示器数目
   */
  public int indicatorCount;
  /**
   * 指示器与边缘的距离
   */
  public Margins margins;

  public int getCurrentPosition() {
    return currentPosition;
  }

  public int getOrientation() {
    return orientation;
  }

  public int getIndicatorCount() {
    return indicatorCount;
  }

  public float getIndicatorSpacing() {
    return indicatorSpacing;
  }

  public Margins getMargins() {
    // Margins are created on first read with DEFAULT_MARGIN on every side, so this never returns
    // null, even after setMargins(null).
    if (margins == null) {
      setMargins(new Margins());
    }
    return margins;
  }

  public int getNormalColor() {
    return normalColor;
  }

  public float getNormalWidth() {
    return normalWidth;
  }

  public int getSelectedColor() {
    return selectedColor;
  }

  public float getSelectedWidth() {
    return selectedWidth;
  }

  /**
   * 设置当前位置
   */
  public IndicatorConfig setCurrentPosition(int currentPosition) {
    if (this.currentPosition != currentPosition) {
      this.currentPosition = currentPosition;
    }
    // Returning this allows chains such as config.setIndicatorCount(3).setCurrentPosition(0).
    return this;
  }

  /**
   * 设置布局方向
   */
  public IndicatorConfig setOrientation(@ConfigMarker int orientation) {
    // The marker declares no values, so any int is accepted here; the field starts at 1.
    if (this.orientation != orientation) {
      this.orientation = orientation;
    }
    return this;
  }

  /**
   * A count of 0 or 1 makes CircleIndicator skip its own measuring and drawing.
   */
  public IndicatorConfig setIndicatorCount(int indicatorCount) {
    if (this.indicatorCount != indicatorCount) {
      this.indicatorCount = indicatorCount;
    }
    return this;
  }

  /**
   * 设置指示器之间的间距
   */
  public IndicatorConfig setIndicatorSpacing(float indicatorSpacing) {
    if (this.indicatorSpacing != indicatorSpacing) {
      this.indicatorSpacing = indicatorSpacing;
    }
    return this;
  }

  public IndicatorConfig setMargins(Margins margins) {
    // Stores null as given; getMargins replaces it with defaults on the next read.
    this.margins = margins;
    return this;
  }

  /**
   * 设置正常状态时指示器颜色
   */
  public IndicatorConfig setNormalColor(@ColorInt int normalColor) {
    if (this.normalColor != normalColor) {
      this.normalColor = normalColor;
    }
    return this;
  }

  /**
   * 设置正常状态时指示器宽度
   */
  public IndicatorConfig setNormalWidth(float normalWidth) {
    if (this.normalWidth != normalWidth) {
      this.normalWidth = normalWidth;
    }
    return this;
  }

  /**
   * 设置选中状态时指示器颜色
   */
  public IndicatorConfig setSelectedColor(@ColorInt int selectedColor) {
    if (this.selectedColor != selectedColor) {
      this.selectedColor = selectedColor;
    }
    return this;
  }

  /**
   * 设置选中状态时指示器宽度
   */
  public IndicatorConfig setSelectedWidth(float selectedWidth) {
    if (this.selectedWidth != selectedWidth) {
      this.selectedWidth = selectedWidth;
    }
    return this;
  }

  /**
   * 指示器与边缘的距离
   */
  public static class Margins {

    /**
     * Pixel offsets from each edge, as ints.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Margins() {
      this(BannerDimens.DEFAULT_MARGIN);
    }

    /**
     * Applies one value to all four sides; the no-arg form passes DEFAULT_MARGIN here.
     */
    public Margins(int margin) {
      this(margin, margin, margin, margin);
    }

    /**
     * Arguments run left, top, right, bottom.
     */
    public Margins(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }
  }

  /**
   * Source retention keeps this marker out of the class file; it exists only for compile-time
   * checks.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ConfigMarker {

  }

}
