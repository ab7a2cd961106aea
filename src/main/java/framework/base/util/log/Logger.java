/*
 * Calls fall into three levels: log, logFormat and the info overloads write at info level, d and
 * debug at debug level, and the error overloads and logError at error level. Overloads without a
 * tag write under DEFAULT_TAG. Format variants build the text with String.format in the default
 * locale, so a format that does not match its arguments throws IllegalFormatException before
 * anything is logged.
 */
package framework.base.util.log;

import android.util.Log;

/**
 * The app's log helper: each call goes to android.util.Log under its tag.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes the throwable's stack trace string as the message itself, with no separate text.
     */
    public static void error(String tag, Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }

    /**
     * Gives the same output as the (tag, msg, t) overload; only the parameter order differs.
     */
    public static void error(String tag, Throwable t, String msg) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
