package com.template.util.statistic;

import android.content.Context;

import java.util.HashMap;

/**
 * One statistics channel: events and page visits that StatisticManager4c hands on to every
 * registered channel.
 */
public interface IStatistic {
    void onEvent(String eventId);

    void onEvent(Context context, String eventId);

    void onEvent(String eventId, String label);

    void onEvent(Context context, String eventId, String label);

    void onEvent(String eventId, String label, HashMap<String, String> extMap);

    void onPause(Context context);

    void onResume(Context context);

    void hiidoOnPause(String pageName);

    void hiidoOnResume(int pagerId, String pageName);
}
