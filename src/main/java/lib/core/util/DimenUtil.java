/*
 * Reads the system resources, so the values follow the device's display metrics.
 */
package lib.core.util;

import android.content.res.Resources;

/**
 * Sizes on this screen.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, cut to
        // 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
