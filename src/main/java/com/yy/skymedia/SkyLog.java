package com.yy.skymedia;

import android.util.Log;

/**
 * SDK 日志。
 */
public final class SkyLog {
    private SkyLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
