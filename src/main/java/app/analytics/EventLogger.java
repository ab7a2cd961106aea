/*
 * A singleton that passes the app's events to the StatisticsAgent singleton. An event can go by id
 * alone, with a label, or with a label and parameters.
 */
package app.analytics;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;

import java.util.Map;

/**
 * Reports the app's events to the statistics agent.
 */
public final class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        StatisticsAgent.getInstance().onEvent(eventId);
    }

    public void reportEvent(String eventId, String label) {
        StatisticsAgent.getInstance().onEvent(eventId, label);
    }

    /**
     * A Map<String, String> already fits the CharSequence-valued overload, so this only delegates
     * to it.
     */
    public void reportEvent(String eventId, String label, Map<String, String> params) {
        reportEventWithParams(eventId, label, params);
    }

    public void reportEventWithParams(String eventId, String label, Map<String, ? extends CharSequence> params) {
        StatisticsAgent.getInstance().onEvent(eventId, label, params);
    }
}
