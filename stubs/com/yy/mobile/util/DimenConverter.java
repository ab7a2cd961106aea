// Stand-in for the maker's base library's unit converter (com.yy.mobile.util.DimenConverter, served
// by no registry): dp to pixels by the display density.
package com.yy.mobile.util;

import android.content.Context;

public class DimenConverter {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
