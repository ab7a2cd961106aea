package com.template.util.http.data;

/**
 * Progress of a file request: bytes done of the total.
 */
public class FileProgressInfo {

    public final long mProgress;
    public final long mTotal;

    public FileProgressInfo(long progress, long total) {
        mProgress = progress;
        mTotal = total;
    }

    @Override
    public String toString() {
        return "FileProgressInfo{" + "mProgress=" + mProgress + ", mTotal=" + mTotal + '}';
    }
}
