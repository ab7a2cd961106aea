package com.dralavo.storage.downloader;

/**
 * One file of a {@link MultiDownloader} batch: its url and the local path it was saved to.
 */
public class DownloadFileInfo {
    public final String url;
    public final String path;
    public final Throwable error;

    public DownloadFileInfo(String url, String path, Throwable error) {
        this.url = url;
        this.path = path;
        this.error = error;
    }
}
