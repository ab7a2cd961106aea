package shared.common.log;

import tv.athena.klog.api.KLog;

/**
 * Writes to the app's log (KLog); tag() gives a logger of one tag with formatted messages.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "App";

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void w(String message) {
        KLog.warn(DEFAULT_TAG, message);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void info(String format, Object... args) {
        KLog.infoFormat(tag, format, args);
    }

    public void error(Throwable throwable, String format, Object... args) {
        KLog.errorWithThrowable(tag, format, throwable, args);
    }
}
