/*
 * Returns the id stored in private preferences, and on first use creates and saves a random
 * 32-character hex id.
 */
package com.template.util.hiido;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The statistics device id (hdid): made once for this install and kept in its own preferences.
 */
public class DeviceManagerV2 {
    private static final String PREF_NAME = "hiido_device";
    private static final String KEY_HDID = "hdid";

    /**
     * Being synchronized keeps two first calls from each making and saving a different id; a null
     * context gives an empty id and saves nothing.
     */
    public static synchronized String getHdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String hdid = pref.getString(KEY_HDID, "");
        if (TextUtils.isEmpty(hdid)) {
            hdid = UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString(KEY_HDID, hdid).apply();
        }
        return hdid;
    }
}
