package com.ai.fly.base.statistic;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns an event's parameters into the text that the report carries.
 */
final class StatisticUtils {

    private StatisticUtils() {
    }

    /**
     * The parameters as a JSON object; no parameters give an empty string.
     */
    static String mapToString(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        return new JSONObject(params).toString();
    }
}
