// Stand-in for the maker's HTTP SDK log (com.yy.mobile.http.HttpLog): writes to android.util.Log.
package com.yy.mobile.http;

import android.util.Log;

public final class HttpLog {
    public static final String TAG = "HttpLog";

    private HttpLog() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, String.format(format, args), t);
    }
}
