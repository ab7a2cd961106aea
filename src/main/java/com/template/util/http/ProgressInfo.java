package com.template.util.http;

/**
 * Bytes transferred so far out of the total.
 */
public class ProgressInfo {
    public final long progress;
    public final long total;

    public ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    @Override
    public String toString() {
        return "ProgressInfo{progress=" + progress + ", total=" + total + "}";
    }
}
