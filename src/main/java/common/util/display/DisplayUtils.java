/*
 * Converts dp to pixels by the display density, rounded to nearest: 10 dp at density 2.75 gives
 * 28.
 */
package common.util.display;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
