package infra.core.log.api;

import android.util.Log;

/**
 * The player pages' log: each call goes to android.util.Log under its tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
