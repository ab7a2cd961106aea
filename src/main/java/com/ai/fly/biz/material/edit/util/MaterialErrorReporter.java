package com.ai.fly.biz.material.edit.util;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;

import java.util.UUID;

/**
 * Reports the edit pages' material errors under one id per app run, the id that the error toast
 * shows so that a user's report can be matched with the event.
 */
public final class MaterialErrorReporter {

    private static final String SESSION_ID = UUID.randomUUID().toString().substring(0, 8);

    private MaterialErrorReporter() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static void report(String message) {
        StatisticsAgent.getInstance().onEvent("MaterialEditError", message);
    }
}
