package com.yy.bi.videoeditor.interfaces;

/**
 * Counts the editor's events for the host.
 */
public interface Statistics {
    void onEvent2(String eventId, String eventDesc);

    void onEvent(String eventId);

    // an event with one label, as the server API reports an upload's outcome and time
    void reportEvent(String eventId, String label);

    void onEvent(String eventId, java.util.Map<String, String> args);

    default void onEvent(String eventId, String label) {
        reportEvent(eventId, label);
    }

    default void report(String eventId, String label) {
        reportEvent(eventId, label);
    }
}
