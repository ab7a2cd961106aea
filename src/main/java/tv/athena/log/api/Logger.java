package tv.athena.log.api;

import tv.athena.klog.api.KLog;

/**
 * Short-named log calls of the image service; writes through KLog. A message with arguments is a
 * format.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        KLog.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        KLog.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        KLog.warn(tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        KLog.error(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
