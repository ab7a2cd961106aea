package framework.core.log.api;

import android.util.Log;

/**
 * The framework's log: a message with String.format arguments, written to android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    /**
     * A plain message, written as it is.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
