// Stand-in for the maker's base log library's Logger (com.base.log.util.Logger, not served by any
// registry): writes to android.util.Log, formatting the message with its arguments.
package com.base.log.util;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    private Logger() {
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }
}
