package lib.common.log;

import android.util.Log;

/**
 * Writes a tagged line to the log.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
