package com.yy.pushsvc.util;

import android.content.res.Resources;

/**
 * Screen helpers of the push views.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
