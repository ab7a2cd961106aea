package lib.common.log.api;

import tv.athena.klog.api.KLog;

/**
 * The log entry point of the web service; writes through KLog.
 */
public final class AppLogger {

    public static void info(String tag, String msg) {
        KLog.info(tag, msg);
    }

    /**
     * A failure that should never happen, logged as an error.
     */
    public static void wtf(String tag, String msg) {
        KLog.error(tag, msg);
    }

    /**
     * Like wtf, for failures that the caller recovers from by doing nothing.
     */
    public static void wtfQuiet(String tag, String msg) {
        KLog.warn(tag, msg);
    }
}
