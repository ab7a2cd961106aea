/*
 * Both onEvent forms pass the event id, label and optional params to the app's analytics
 * EventLogger, named in full because this class has the same simple name.
 */
package lib.common.base.util.stat;

import java.util.Map;

/**
 * Reports an event with its label to the app's statistics.
 */
public final class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, String label) {
        app.analytics.EventLogger.getInstance().reportEvent(eventId, label);
    }

    public void onEvent(String eventId, String label, Map<String, String> params) {
        app.analytics.EventLogger.getInstance().reportEvent(eventId, label, params);
    }
}
