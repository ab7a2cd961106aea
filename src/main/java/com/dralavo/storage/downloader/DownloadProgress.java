package com.dralavo.storage.downloader;

/**
 * How far a {@link MultiDownloader} batch got: progress from 0 to 1 over all its files, and the
 * error that ended it, null while it runs or when it succeeded.
 */
public class DownloadProgress {
    public final float progress;
    public final Throwable error;

    public DownloadProgress(float progress, Throwable error) {
        this.progress = progress;
        this.error = error;
    }
}
