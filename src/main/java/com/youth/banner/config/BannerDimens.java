/*
 * Holds the banner's default indicator sizes, converted from dp to pixels once when the class
 * loads.
 */
package com.youth.banner.config;

import com.youth.banner.util.BannerUtils;

public class BannerDimens {

  /**
   * 默认指示器间距
   */
  public static final float DEFAULT_SPACING = BannerUtils.dpToPx(6);
  /**
   * 默认指示器半径/宽度
   */
  public static final float DEFAULT_NORMAL_WIDTH = BannerUtils.dpToPx(6);
  public static final float DEFAULT_SELECTED_WIDTH = BannerUtils.dpToPx(8);

  /**
   * Truncated to whole pixels for the int margin fields.
   */
  public static final int DEFAULT_MARGIN = (int) BannerUtils.dpToPx(5);
}
