/*
 * Sends the app's log lines to KLog at debug, info, warn and error level, each under a
 * caller-given tag. A call with format arguments goes to KLog's formatting variant, and a call
 * without them goes to the plain one. Calls that carry a Throwable always go to
 * errorWithThrowable.
 */
package app.common.log;

import tv.athena.klog.api.KLog;

/**
 * The app's logger: hands each line to KLog, formatting the message with its arguments.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void debug(String tag, String format, Object... args) {
        // With no arguments the text is logged as it is, not run through formatting, so a stray
        // '%' in a plain message is harmless.
        if (args.length == 0) {
            KLog.debug(tag, format);
        } else {
            KLog.debugFormat(tag, format, args);
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (args.length == 0) {
            KLog.info(tag, format);
        } else {
            KLog.infoFormat(tag, format, args);
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (args.length == 0) {
            KLog.warn(tag, format);
        } else {
            KLog.warnFormat(tag, format, args);
        }
    }

    /**
     * The arguments are always handed on, even when there are none, so the format is formatted in
     * every case.
     */
    public static void errorFormat(String tag, Throwable error, String format, Object... args) {
        KLog.errorWithThrowable(tag, format, error, args);
    }

    /**
     * Does the same as error(tag, error, message); only the parameter order differs.
     */
    public static void logError(String tag, String message, Throwable error) {
        KLog.errorWithThrowable(tag, message, error);
    }

    public static void error(String tag, Throwable error, String message) {
        KLog.errorWithThrowable(tag, message, error);
    }

    public static void error(String tag, Throwable error) {
        // Logs only the throwable, with an empty message.
        KLog.errorWithThrowable(tag, "", error);
    }

    public static void error(String tag, String format, Object... args) {
        if (args.length == 0) {
            KLog.error(tag, format);
        } else {
            KLog.errorFormat(tag, format, args);
        }
    }
}
