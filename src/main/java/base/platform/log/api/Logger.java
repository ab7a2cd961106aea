/*
 * Static forwarders of debug, info and error lines to KLog; the private constructor keeps the
 * class from being instantiated.
 */
package base.platform.log.api;

import java.util.Locale;

import tv.athena.klog.api.KLog;

/**
 * The app's log, written through KLog.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        KLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        KLog.info(tag, msg);
    }

    /**
     * Locale.US keeps numbers the same on every device locale, e.g. %.1f of 1.5 gives 1.5, not
     * 1,5.
     */
    public static void infoFormat(String tag, String format, Object... args) {
        KLog.info(tag, String.format(Locale.US, format, args));
    }

    public static void error(String tag, String msg) {
        KLog.error(tag, msg);
    }
}
