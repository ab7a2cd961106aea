package com.template.util.share;

import com.template.util.http.download.FixedSizeList;

/**
 * The speeds (KB/s) of the app's latest downloads, recorded by the network layer, and their
 * average, by which picture sizes are picked.
 */
public final class DownloadSpeedMonitor {
    public static final int KEEP_COUNT = 10;
    public static final DownloadSpeedMonitor INSTANCE = new DownloadSpeedMonitor();
    public static final Companion Companion = new Companion();

    private static final FixedSizeList<Long> speeds = new FixedSizeList<>(KEEP_COUNT);

    /** The average of the latest recorded speeds; 0 before any was recorded. */
    public long getVideoAvgSpeedForPicture() {
        synchronized (speeds) {
            if (speeds.isEmpty()) {
                return 0L;
            }
            long sum = 0L;
            for (Long speed : speeds) {
                sum += speed;
            }
            return sum / speeds.size();
        }
    }

    public static final class Companion {
        /** Records a finished download's speed; the type names what was downloaded. */
        public void recordSpeed(long totalBytes, long speed, int type) {
            if (speed <= 0L) {
                return;
            }
            synchronized (speeds) {
                speeds.add(speed);
            }
        }
    }
}
