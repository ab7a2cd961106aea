package framework.base.util;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to whole pixels with the system's display density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
