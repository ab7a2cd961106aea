package common.log;

import tv.athena.klog.api.KLog;

/**
 * Writes to the app's log (KLog) under a tag.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tagged(String tag) {
        return new Logger(tag);
    }

    public void logError(Throwable throwable, String message) {
        KLog.errorWithThrowable(tag, message, throwable);
    }
}
