/*
 * Converts dp to pixels at system density, rounding positive results to nearest.
 */
package foundation.common.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
