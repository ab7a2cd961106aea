/*
 * Passes tagged info and error messages, with a throwable, straight to Android's Log.
 */
package util.log.api.core;

import android.util.Log;

/**
 * Writes to the system log.
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
