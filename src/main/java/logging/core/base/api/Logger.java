package logging.core.base.api;

import tv.athena.klog.api.KLog;

/**
 * The Glide setup's log; writes through KLog. logFormat takes a format and its arguments.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        KLog.info(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        KLog.info(tag, String.format(format, args));
    }

    public static void logException(String tag, String msg, Throwable e) {
        KLog.errorWithThrowable(tag, msg, e);
    }
}
