/*
 * Static helpers shared by the banner: dp-to-pixel conversion, reading a color from a drawable,
 * and mapping padded list positions to real data indexes.
 */
package com.youth.banner.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import com.youth.banner.R;

/**
 * Banner 公用工具类.
 */
public class BannerUtils {

  /**
   * dp转换成px
   */
  public static float dpToPx(float dp) {
    // Uses the system display metrics, so it needs no Context and can run in static initializers
    // such as BannerDimens.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        Resources.getSystem().getDisplayMetrics());
  }

  /**
   * 获取Drawable颜色
   */
  public static int getDrawableColor(Context context, Drawable drawable) {
    if (drawable == null) {
      return Color.WHITE;
    }
    int color = Color.WHITE;
    // Only a ColorDrawable yields its color; any other drawable logs an error and falls back to
    // white.
    if (drawable instanceof ColorDrawable) {
      ColorDrawable colorDrawable = (ColorDrawable) drawable;
      color = colorDrawable.getColor();
    } else {
      Log.e("banner_log", context.getString(R.string.indicator_color_error));
    }
    return color;
  }

  /**
   * 将循环列表中的位置转换为真实数据位置
   */
  public static int getPreviousIndex(int position, int realCount) {
    // Position 0 holds the copy of the last item and realCount + 1 holds the copy of the first;
    // with realCount 3, 0 → 2, 4 → 0 and 2 → 1.
    if (position == 0) {
      return realCount - 1;
    } else if (position == realCount + 1) {
      return 0;
    }
    return position - 1;
  }
}
