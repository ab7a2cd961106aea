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
}
