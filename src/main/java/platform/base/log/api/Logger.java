package platform.base.log.api;

import tv.athena.klog.api.KLog;

/**
 * The platform's log facade: it writes through KLog.
 */
public class Logger {
    public static void d(String tag, String msg) {
        KLog.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        KLog.info(tag, msg);
    }
}
