package common.base.util;

import android.util.TypedValue;

/**
 * Converts dp to pixels with the application's display metrics.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ContextHolder.getContext().getResources().getDisplayMetrics()));
    }
}
