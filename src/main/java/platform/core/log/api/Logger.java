/*
 * Static wrappers that map each level straight onto android.util.Log under the caller's tag. The
 * format variants build the text with String.format before logging, so a bad pattern or mismatched
 * arguments throws from the call.
 */
package platform.core.log.api;

import android.util.Log;

/**
 * The platform's log: each call goes to android.util.Log under its tag.
 */
public final class Logger {
    /**
     * The private constructor means the class is never instantiated; every member is static.
     */
    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * info and infoFormat behave the same: both format, then log at info level.
     */
    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void infoFormat(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    /**
     * This overload of warn formats its arguments, while the two-argument warn logs the message as
     * given.
     */
    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * log writes at info level, exactly like i.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
