package lib.runtime.ext.util.stats;

/**
 * Logs the push module's events to the app's analytics (app.analytics.EventLogger).
 */
public final class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, String label) {
        app.analytics.EventLogger.getInstance().reportEvent(eventId, label);
    }
}
