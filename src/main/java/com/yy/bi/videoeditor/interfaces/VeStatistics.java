package com.yy.bi.videoeditor.interfaces;

import java.util.Map;

/**
 * The video editor's event reporting hook that the host app implements: the editor's Statistics,
 * whose described event is an event with content.
 */
public interface VeStatistics extends Statistics {
    @Override
    default void onEvent2(String eventId, String eventDesc) {
        reportEvent(eventId, eventDesc);
    }


    void reportEvent(String eventId, String eventContent);

    void onEvent(String eventId);

    void onEvent(String eventId, Map<String, String> params);
}
