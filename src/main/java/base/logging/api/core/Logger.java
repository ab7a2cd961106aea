package base.logging.api.core;

import tv.athena.klog.api.KLog;

/**
 * The app's log, written through KLog.
 */
public final class Logger {
    public static void log(String tag, String msg) {
        KLog.info(tag, msg);
    }
}
