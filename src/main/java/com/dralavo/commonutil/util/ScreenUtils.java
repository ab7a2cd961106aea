/*
 * Converts dp to pixels and gives the screen width, both from the display metrics of the
 * application context's resources, which are read again on each call.
 */
package com.dralavo.commonutil.util;

import android.util.DisplayMetrics;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * Screen measures of the running app and dp conversion, in pixels.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return RuntimeContext.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
