package com.template.util.log;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's log front: each call writes to the Android log under the given tag. A message with
 * arguments is a format; a Throwable as the last argument is logged with its stack trace.
 */
public class MLog {

    private static final String TAG = "MLog";

    public static boolean isLogLevelAboveVerbose() {
        return !Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static boolean isLogLevelAboveDebug() {
        return !Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void verbose(Object tag, String format, Object... args) {
        write(Log.VERBOSE, tag, format, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        write(Log.DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        write(Log.WARN, tag, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        write(Log.ERROR, tag, format, args);
    }

    /**
     * The format takes args; t is logged with its stack trace after the message.
     */
    public static void error(Object tag, String format, Throwable t, Object... args) {
        Object[] all = Arrays.copyOf(args == null ? new Object[0] : args, args == null ? 1 : args.length + 1);
        all[all.length - 1] = t;
        write(Log.ERROR, tag, format, all);
    }

    public static void error(Object tag, Throwable t) {
        Log.println(Log.ERROR, tagOf(tag), Log.getStackTraceString(t));
    }

    private static void write(int priority, Object tag, String format, Object... args) {
        Throwable t = null;
        int count = args == null ? 0 : args.length;
        if (count > 0 && args[count - 1] instanceof Throwable) {
            t = (Throwable) args[count - 1];
            count--;
        }
        String msg = String.valueOf(format);
        if (count > 0) {
            msg = String.format(msg, args);
        }
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag == null ? TAG : tag.getClass().getSimpleName();
    }
}
