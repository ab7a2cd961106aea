/*
 * Fallback Statistics used when no statistics service comes from the factory. Each of the four
 * methods only logs its arguments under the DefaultStatisticsImpl tag, so calls leave a trace but
 * report nothing.
 */
package com.yy.bi.videoeditor.interfaces;

import java.util.Map;

/** <p> 数据统计实现
 */
public class DefaultStatisticsImpl implements Statistics {
    @Override
    public void onEvent2(String eventId, String eventDesc) {
        tv.athena.klog.api.KLog.info("DefaultStatisticsImpl", "onEvent(" + eventId + ", " + eventDesc + ")");
    }

    @Override
    public void reportEvent(String eventId, String label) {
        tv.athena.klog.api.KLog.info("DefaultStatisticsImpl", "reportEvent(" + eventId + ", " + label + ")");
    }

    @Override
    public void onEvent(String eventId) {
        tv.athena.klog.api.KLog.info("DefaultStatisticsImpl", "onEvent(" + eventId + ")");
    }

    @Override
    public void onEvent(String eventId, Map<String, String> args) {
        tv.athena.klog.api.KLog.info("DefaultStatisticsImpl", "onEvent(" + eventId + ", " + args + ")");
    }
}
