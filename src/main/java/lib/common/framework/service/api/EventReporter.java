package lib.common.framework.service.api;

import java.util.Map;

/**
 * One analytics service that events can be reported to.
 */
public interface EventReporter {
    void reportEvent(String eventId, String label, Map<String, String> params);

    default void report(String eventId, String label, Map<String, String> params) {
        reportEvent(eventId, label, params);
    }
}
