/*
 * Converts between dp and pixels using the whole system's display metrics, not a particular
 * window's.
 */
package com.template.util;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels with the system's display density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        // The int form is rounded to whole pixels through dip2px.
        return dip2px(dp);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, giving 26.
        return (int) (dp2px(dp) + 0.5f);
    }

    public static int getWidthPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
