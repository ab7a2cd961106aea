package lib.common.log.api;

import app.logging.LogFacade;

/**
 * The app log's info level.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String msg) {
        LogFacade.logInfo(tag, msg);
    }
}
