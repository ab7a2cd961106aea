package lib.common.framework.service.api;

/**
 * Hands out the reporter of an analytics service. The analytics SDKs (Firebase among them) stay
 * out of this build, so it holds none and an event for one is skipped.
 */
public final class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    /**
     * @return the reporter of the service of that class, or null when there is none
     */
    public EventReporter getReporter(Class<?> service) {
        return null;
    }
}
