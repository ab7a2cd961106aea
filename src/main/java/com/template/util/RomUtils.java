package com.template.util;

import android.os.Build;

/**
 * Tells the phone makers' systems apart by the device's manufacturer.
 */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiuiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppoRom() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
