/*
 * Forwards the video editor's statistics calls to the shared statistics agent singleton, adding no
 * filtering or buffering of its own.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.yy.bi.videoeditor.interfaces.VeStatistics;

import java.util.HashMap;
import java.util.Map;

class VeStatisticImpl implements VeStatistics {

    public VeStatisticImpl() {
    }

    @Override
    public void reportEvent(String eventId, String eventContent) {
        StatisticsAgent.getInstance().reportEvent(eventId, eventContent);
    }

    @Override
    public void onEvent(String eventId) {
        StatisticsAgent.getInstance().onEvent(eventId);
    }

    /**
     * Copies params into a fresh HashMap, so later edits to the caller's map do not reach the
     * agent, and passes the fixed string content; a null map throws NullPointerException in the
     * copy.
     */
    @Override
    public void onEvent(String eventId, Map<String, String> params) {
        StatisticsAgent.getInstance().reportEvent(eventId, "content", new HashMap<>(params));
    }
}
