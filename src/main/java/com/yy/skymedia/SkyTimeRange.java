/*
 * A span from start lasting duration seconds; start 2 and duration 3 ends at 5.
 */
package com.yy.skymedia;

/**
 * 时间段，单位s。
 */
public class SkyTimeRange {
    public double start;
    public double duration;

    public SkyTimeRange(double start, double duration) {
        this.start = start;
        this.duration = duration;
    }
}
