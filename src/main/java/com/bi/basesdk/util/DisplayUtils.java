/*
 * Reads the width from the passed context's resources, not the system-wide metrics.
 */
package com.bi.basesdk.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
