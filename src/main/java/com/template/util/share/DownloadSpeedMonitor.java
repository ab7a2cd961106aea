package com.template.util.share;

import com.template.util.http.download.HttpDownloadSpeedMonitor;

/**
 * The average download speed, in KB/s, of the recent material downloads that
 * HttpDownloadSpeedMonitor keeps; picture sizes step up or down with it.
 */
public final class DownloadSpeedMonitor {
    public static final DownloadSpeedMonitor INSTANCE = new DownloadSpeedMonitor();

    private DownloadSpeedMonitor() {
    }

    /**
     * 0 while no download has been timed.
     */
    public long getVideoAvgSpeedForPicture() {
        long totalBytes = 0;
        long totalNanos = 0;
        synchronized (HttpDownloadSpeedMonitor.mLock) {
            for (Long size : HttpDownloadSpeedMonitor.downloadBytesSizeList) {
                totalBytes += size;
            }
            for (Long time : HttpDownloadSpeedMonitor.downloadTimeList) {
                totalNanos += time;
            }
        }
        return totalNanos == 0 ? 0 : (totalBytes >> 10) * 1000_000_000L / totalNanos;
    }
}
