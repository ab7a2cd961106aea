package com.template.util;

import app.util3.TelephonyUtils2;

/**
 * The device facts the app's services ask for.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The SIM's subscriber id as read at start; null until it has been read.
     */
    public static String getImsi() {
        return TelephonyUtils2.getImsi();
    }
}
