package com.yy.skymedia;

import android.util.Log;

/**
 * SDK 日志。
 */
public final class SkyLog {
    private static OnLogCallback callback;
    private static int level = Log.VERBOSE;

    private SkyLog() {
    }

    /**
     * Receives the SDK's log lines, one method a level.
     */
    public interface OnLogCallback {
        void onDebugLog(String tag, String content);

        void onErrorLog(String tag, String content);

        void onInfoLog(String tag, String content);

        void onVerboseLog(String tag, String content);

        void onWarnLog(String tag, String content);
    }

    /**
     * Hands the SDK's log to the given callback instead of Logcat; null restores Logcat.
     */
    public static void setOnLogCallback(OnLogCallback onLogCallback) {
        callback = onLogCallback;
    }

    /**
     * Lines below this android.util.Log level are dropped.
     */
    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void info(String tag, String msg) {
        if (Log.INFO < level) {
            return;
        }
        OnLogCallback c = callback;
        if (c != null) {
            c.onInfoLog(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
