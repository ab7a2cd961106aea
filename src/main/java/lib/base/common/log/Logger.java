package lib.base.common.log;

import android.util.Log;

/**
 * The share pages' log, written to android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
