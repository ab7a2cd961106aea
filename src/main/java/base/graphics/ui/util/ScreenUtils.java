/*
 * Reads the screen width in pixels from the given context's display metrics.
 */
package base.graphics.ui.util;

import android.content.Context;

/**
 * Screen size helpers.
 */
public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
