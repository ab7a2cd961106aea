package lib.base.common;

import android.content.Context;

/**
 * Converts dp to whole pixels with the given context's display density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
