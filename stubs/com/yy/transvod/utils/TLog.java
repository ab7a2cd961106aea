// Stand-in for the video player engine's logger (com.yy.transvod.utils.TLog): writes to
// android.util.Log at or above the level set.
package com.yy.transvod.utils;

import android.util.Log;

public final class TLog {
    private static int sLevel = Log.VERBOSE;

    private TLog() {
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void info(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void info(Object owner, String msg) {
        info(owner.getClass().getSimpleName(), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
