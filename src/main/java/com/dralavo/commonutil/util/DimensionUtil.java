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
}
