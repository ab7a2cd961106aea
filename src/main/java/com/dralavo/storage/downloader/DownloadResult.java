package com.dralavo.storage.downloader;

/**
 * How a batch of downloads ended: exception is the failure, null on success.
 */
public class DownloadResult {
    public final Exception exception;

    public DownloadResult(Exception exception) {
        this.exception = exception;
    }
}
