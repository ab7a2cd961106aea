// Stand-in for the video player engine's logger (com.yy.transvod.utils.TLog): writes to
// android.util.Log at or above the level set, or to the logger registered in its place.
package com.yy.transvod.utils;

import android.util.Log;

public final class TLog {
    private static int sLevel = Log.VERBOSE;
    private static Logger sLogger;

    /**
     * Takes the engine's log lines in place of android.util.Log.
     */
    public interface Logger {
        void log(int level, String tag, String msg);
    }

    private TLog() {
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    /**
     * A null logger sends the lines back to android.util.Log.
     */
    public static void registerLogger(Logger logger) {
        sLogger = logger;
    }

    public static void info(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            write(Log.INFO, tag, msg);
        }
    }

    public static void info(Object owner, String msg) {
        info(owner.getClass().getSimpleName(), msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(Object owner, String msg) {
        error(owner.getClass().getSimpleName(), msg);
    }

    private static void write(int level, String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(level, tag, msg);
        } else {
            Log.println(level, tag, msg);
        }
    }
}
