package app.common.log;

import tv.athena.klog.api.KLog;

/**
 * A logger bound to one tag; each line names the method it comes from.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }

    public void info(String method, String msg) {
        KLog.info(tag, method + ": " + msg);
    }

    public void error(String method, Throwable e) {
        KLog.errorWithThrowable(tag, method + ": " + e, e);
    }
}
