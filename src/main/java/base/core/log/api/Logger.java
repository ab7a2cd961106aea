/*
 * Forwards debug, info and error lines to KLog under the caller's tag, the error line with its
 * throwable; no state is kept.
 */
package base.core.log.api;

import tv.athena.klog.api.KLog;

/**
 * The app's log, written through KLog.
 */
public final class Logger {
    public static void logDebug(String tag, String msg) {
        KLog.debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        KLog.info(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        KLog.errorWithThrowable(tag, msg, e);
    }
}
