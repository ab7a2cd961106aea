// Stand-in for the maker's base library's dimension helper (com.yy.mobile.ui.utils.DimensUtils,
// served by no registry): dp to pixels by the display density.
package com.yy.mobile.ui.utils;

import android.content.Context;

public class DimensUtils {
    public static int dip2pixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
