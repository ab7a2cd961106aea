/*
 * Wraps KLog with static methods per level. Message overloads pass their text through
 * String.valueOf, while infoFormat and warnFormat hand format and args to KLog untouched.
 * errorTrace, fatal, reportError and the three-argument error all make the same
 * KLog.errorWithThrowable call, so their output is identical.
 */
package infra.base.log.api;

import app.klog.api.KLog;

/**
 * The web screens' log, written through the app's KLog. A null message is logged as "null".
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg, Throwable e) {
        KLog.d(tag, String.valueOf(msg), e);
    }

    public static void log(String tag, String msg) {
        KLog.info(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        KLog.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        KLog.info(tag, String.valueOf(msg));
    }

    public static void infoFormat(String tag, String format, Object... args) {
        KLog.infoFormat(tag, format, args);
    }

    public static void warn(String tag, String msg) {
        KLog.warn(tag, String.valueOf(msg));
    }

    public static void warnFormat(String tag, String format, Object... args) {
        KLog.warnFormat(tag, format, args);
    }

    public static void error(String tag, String msg) {
        KLog.error(tag, String.valueOf(msg));
    }

    public static void errorTrace(String tag, String msg, Throwable e) {
        KLog.errorWithThrowable(tag, String.valueOf(msg), e);
    }

    public static void fatal(String tag, String msg, Throwable e) {
        KLog.errorWithThrowable(tag, String.valueOf(msg), e);
    }

    /**
     * With no args the format is logged as plain text, so a stray percent sign in it does not
     * throw. With args it goes through String.format, so ("%d items", 3) logs "3 items".
     */
    public static void debug(String tag, String format, Object... args) {
        KLog.debug(tag, args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void error(String tag, String msg, Throwable e) {
        KLog.errorWithThrowable(tag, String.valueOf(msg), e);
    }

    /**
     * Follows the same empty-args rule as debug, at error level.
     */
    public static void errorf(String tag, String format, Object... args) {
        KLog.error(tag, args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void reportError(String tag, String msg, Throwable e) {
        KLog.errorWithThrowable(tag, String.valueOf(msg), e);
    }
}
