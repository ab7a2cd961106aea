/*
 * Static front end that hands tagged, printf-style log calls straight to KLog, picking the KLog
 * method by level; the debug and throwable paths share debugWithThrowable, and both enabled checks
 * are constant.
 */
package app.logging;

import tv.athena.klog.api.KLog;

public class LogFacade {
    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isVerboseEnabled() {
        return false;
    }

    /**
     * Passes a null throwable so plain debug messages go through the same KLog entry point as
     * logThrowable.
     */
    public static void logDebug(String tag, String msg, Object... args) {
        KLog.debugWithThrowable(tag, msg, null, args);
    }

    public static void logInfo(String tag, String msg, Object... args) {
        KLog.infoFormat(tag, msg, args);
    }

    public static void logWarn(String tag, String msg, Object... args) {
        KLog.warnFormat(tag, msg, args);
    }

    public static void logError(String tag, String msg, Object... args) {
        KLog.errorFormat(tag, msg, args);
    }

    /**
     * Alerts use the same warn-level KLog call as logWarn.
     */
    public static void logAlert(String tag, String msg, Object... args) {
        KLog.warnFormat(tag, msg, args);
    }


    public static void logVerbose(String tag, String msg, Object... args) {
        KLog.debugFormat(tag, msg, args);
    }

    public static void logException(String tag, Throwable e) {
        logThrowable(tag, "", e);
    }

    public static void logThrowable(String tag, String msg, Throwable t, Object... args) {
        KLog.debugWithThrowable(tag, msg, t, args);
    }
}
