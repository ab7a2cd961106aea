/*
 * Keeps the byte counts and durations of the last 10 finished downloads and turns their totals
 * into one aggregate speed in KB/s. Once at least 6 samples exist, that speed picks a task limit:
 * 6 above 1024 KB/s, 1 below 64 KB/s, otherwise the default count. A changed limit is pushed to
 * DownloadMgr. Both sample lists are changed or summed only under mLock so their entries stay
 * paired; clearSpeedData empties them and returns to the default.
 */
package com.template.util.http.download;

import com.template.util.log.MLog;

/*下载速度监控单例，根据下载速度调整最大下载任务数*/
public final class HttpDownloadSpeedMonitor {
    private HttpDownloadSpeedMonitor() {
    }/*私有化构造函数*/

    public final static String TAG = "Download-Speed";

    public final static HttpDownloadSpeedMonitor INSTANCE = new HttpDownloadSpeedMonitor();

    public final static int KEEP_COUNT = 10;
    public final static int MAX_DOWNLOAD_SPEED = 1024;/*1MB/s*/
    public final static int MIN_DOWNLOAD_SPEED = 64;/*64KB/s*/
    public final static int MAX_DOWNLOAD_COUNT = 6;
    public final static int MIN_DOWNLOAD_COUNT = 1;
    public static int sDefaultTaskCount = DownloadMgr.DEFAULT_MAX_RUNNING_COUNT;

    public void setMaxDefaultDownloadCount(int count) {
        // Accepts 1 to KEEP_COUNT (10); values outside are ignored silently.
        if (count < 1 || count > KEEP_COUNT) {
            return;
        }

        sDefaultTaskCount = count;
    }

    public final static FixedSizeList<Long> downloadTimeList = new FixedSizeList<>(KEEP_COUNT);
    public final static FixedSizeList<Long> downloadBytesSizeList = new FixedSizeList<>(KEEP_COUNT);
    public final static Object mLock = new Object();
    /**
     * -1 means no speed-based limit has been chosen, so getMaxDownloadCount falls back to the
     * default.
     */
    public static int mCurMaxDownloadTaskCount = -1;

    public void addDownloadInfo(long sizeOfBytes, long timeOfNanos) {
        float maxDownloadSpeed = 0;

        synchronized (mLock) {
            downloadBytesSizeList.add(sizeOfBytes);
            downloadTimeList.add(timeOfNanos);
            maxDownloadSpeed = calcDownloadSpeedKbs();
        }

        int newMaxDownloadCount = calcMaxDownloadCount(maxDownloadSpeed);

        MLog.debug(TAG, "Download Finish! Cur Http Download Speed %s KB", calcSpeed(sizeOfBytes, timeOfNanos));
        MLog.info(TAG, "Download Finish! Total Download Speed %s KB", maxDownloadSpeed);

        // The limit stays unchanged until 6 samples are held, though the speed is still logged.
        if (downloadBytesSizeList.size() < 6) {
            return;
        }

        if (newMaxDownloadCount == mCurMaxDownloadTaskCount) {
            return;
        }

        MLog.info(TAG, "Max Download Count Changed! Speed %s KB Count: %s ", maxDownloadSpeed, calcMaxDownloadCount(maxDownloadSpeed));
        mCurMaxDownloadTaskCount = newMaxDownloadCount;
        // getMaxDownloadCount returns the new value here, since a computed count is always at
        // least 1.
        DownloadMgr.setMaxDownloadingCount(INSTANCE.getMaxDownloadCount());
    }

    public void clearSpeedData() {
        synchronized (mLock) {
            downloadTimeList.clear();
            downloadBytesSizeList.clear();
        }
        mCurMaxDownloadTaskCount = -1;

        MLog.info(TAG, "Clean Download Info");
    }

    public int getMaxDownloadCount() {
        int count = mCurMaxDownloadTaskCount;

        if (count < 1) {
            count = sDefaultTaskCount;
        }

        return count;
    }

    /**
     * 把字节量和时间量转为KB/s
     * 1024 B = 1 KB
     * 1000 * 1000 ns = 1 ms
     * 1000 * 1000 * 1000 * ns = 1 s
     */
    private float calcSpeed(long sizeOfBytes, long timeOfNanos) {
        // Example: 2,097,152 bytes in 500,000,000 ns gives 2048 KB / 0.5 s = 4096 KB/s; the shift
        // drops any remainder below 1 KB.
        float ret = (float) (sizeOfBytes >> 10) / ((float) timeOfNanos / (1000 * 1000 * 1000));

        return ret;
    }

    private float calcDownloadSpeedKbs() {
        long totalBytes = 0;

        for (Long size : downloadBytesSizeList) {
            totalBytes += size;
        }

        long totalTimes = 0;

        for (Long time : downloadTimeList) {
            totalTimes += time;
        }

        if (totalTimes == 0) {
            return 0;
        }

        float ret = (float) (totalBytes >> 10) / ((float) totalTimes / (1000 * 1000 * 1000));
        MLog.info(TAG, "CalcDownloadSppeed = " + ret + " mbitrateEstimate");

        return ret;
    }

    /**
     * Example: 2560 KB/s returns 6, 30 KB/s returns 1, and exactly 64 or 1024 returns the default.
     */
    private int calcMaxDownloadCount(float speedKBs) {
        if (speedKBs > MAX_DOWNLOAD_SPEED) {
            return MAX_DOWNLOAD_COUNT;
        } else if (speedKBs < MIN_DOWNLOAD_SPEED) {
            return MIN_DOWNLOAD_COUNT;
        }

        return sDefaultTaskCount;
    }
}
