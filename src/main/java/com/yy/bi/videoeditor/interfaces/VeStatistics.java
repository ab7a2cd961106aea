package com.yy.bi.videoeditor.interfaces;

import java.util.Map;

/**
 * The video editor's event reporting hook that the host app implements.
 */
public interface VeStatistics {
    void reportEvent(String eventId, String eventContent);

    void onEvent(String eventId);

    void onEvent(String eventId, Map<String, String> params);
}
