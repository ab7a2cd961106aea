// Stand-in for the maker's SDK screen helper (com.yy.mobile.util.ResolutionUtils): converts with the
// context's display metrics.
package com.yy.mobile.util;

import android.content.Context;

public final class ResolutionUtils {
    private ResolutionUtils() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
