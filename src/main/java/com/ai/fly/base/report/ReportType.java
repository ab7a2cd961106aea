/*
 * Lists report categories, each carrying a type string equal to its constant name; toString
 * returns that string, so each constant prints as its own name.
 */
package com.ai.fly.base.report;

import org.jetbrains.annotations.NotNull;

public enum ReportType {
    OkHttp("OkHttp"), MaterialMakeFailed("MaterialMakeFailed"), VideoPlayerStatistics("VideoPlayerStatistics"),
    VideoPlayerNormalStatisticsList("VideoPlayerNormalStatisticsList");

    public String type;//类型

    ReportType(String type) {
        this.type = type;
    }

    @NotNull
    @Override
    public String toString() {
        return type;
    }
}
