/*
 * Reads the display metrics of the application context that RuntimeContext holds, so
 * RuntimeContext.init must run before any call here. Every dp method ends in dip2px or dp2pxFloat;
 * the others are alternate names for them.
 */
package com.dralavo.commonutil.util;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * Screen measures of the running app, in pixels.
 */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static int getScreenWidth() {
        return RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * Adding 0.5 before truncating rounds positive sizes half up. At density 2.75, 3 dp is 8.25
     * px; adding 0.5 gives 8.75, which truncates to 8.
     */
    public static int dip2px(float dp) {
        return (int) (dp * RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(float dp) {
        return dip2px(dp);
    }

    public static int dp2Px(int dp) {
        return dp2px(dp);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    /** The dp size in pixels, unrounded. */
    public static float dipToPxFloat(float dp) {
        return dp2pxFloat(dp);
    }

    /**
     * This is not rounded, so 3 dp at density 2.75 stays 8.25.
     */
    public static float dp2pxFloat(float dp) {
        return dp * RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().density;
    }
}
