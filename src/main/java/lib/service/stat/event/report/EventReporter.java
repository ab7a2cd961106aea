/*
 * A single shared instance forwards each event, with its label and parameter map, unchanged to the
 * app's EventLogger.
 */
package lib.service.stat.event.report;

import java.util.Map;

import app.analytics.EventLogger;

/**
 * Reports events through the app's event logger.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    /**
     * Private, so no instance besides INSTANCE is built outside this class.
     */
    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String eventId, String label, Map<String, String> params) {
        EventLogger.getInstance().reportEventWithParams(eventId, label, params);
    }
}
