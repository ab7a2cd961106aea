package com.template.util;

import android.content.Context;

import app.util3.TelephonyUtils2;

public final class TelephonyUtils {
    private TelephonyUtils() {
    }

    /**
     * The device id as the app's telephony helper reads and caches it.
     */
    public static String getImei(Context context) {
        return TelephonyUtils2.getImeiValue(context);
    }
}
