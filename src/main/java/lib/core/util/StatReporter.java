/*
 * The shared INSTANCE sends events straight to the app's EventLogger, either with a label only or
 * with an extra map of params.
 */
package lib.core.util;

import java.util.HashMap;

import app.analytics.EventLogger;

/**
 * Reports events through the app's event logger.
 */
public final class StatReporter {
    public static final StatReporter INSTANCE = new StatReporter();

    private StatReporter() {
    }

    public void report(String eventId, String label) {
        EventLogger.getInstance().reportEvent(eventId, label);
    }

    public void reportWithParams(String eventId, String label, HashMap<String, String> params) {
        EventLogger.getInstance().reportEventWithParams(eventId, label, params);
    }
}
