/*
 * Accepts one statistics record as a type plus string key-value parameters.
 */
package com.template.util.sodynamicload;

import java.util.Map;

/**
 * 提供统计上报接口
 */

public interface IStatsSubmiter {
    void addStats(String type, Map<String, String> param);
}
