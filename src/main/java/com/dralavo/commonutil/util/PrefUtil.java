/*
 * Reads and writes boolean flags in the private preferences file "common_pref" of the app context
 * from RuntimeInfo, looking the file up again on every call.
 */
package com.dralavo.commonutil.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.athena.util.RuntimeInfo;

/**
 * Flags kept across launches, in the app's shared preferences.
 */
public final class PrefUtil {

    private static SharedPreferences prefs() {
        return RuntimeInfo.getAppContext().getSharedPreferences("common_pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but getBoolean sees the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }
}
