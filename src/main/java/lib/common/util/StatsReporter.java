package lib.common.util;

import java.util.HashMap;

import app.analytics.EventLogger;

/**
 * Reports the web screens' events through the app's event logger.
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static final class BiReporter {
        private BiReporter() {
        }

        public static void reportEvent(String eventId, String label, HashMap<String, String> params) {
            EventLogger.getInstance().reportEventWithParams(eventId, label, params);
        }
    }
}
