/*
 * Describes one state of a single file download, with its local path, url, status, total, progress
 * and optional error. DownloadManager.download treats status 0 as loading, 2 as failure and any
 * other value as success. The shorter constructors fill the missing numbers with 0, and error is
 * null unless one is given.
 */
package com.dralavo.storage.downloader;

public class RequestResult<T> {
    public final String filePath;
    public final String url;
    public final int status;
    public final long total;
    public final long progress;
    public final Throwable error;

    public RequestResult(String filePath, String url, int status, long total, long progress) {
        this.filePath = filePath;
        this.url = url;
        this.status = status;
        this.total = total;
        this.progress = progress;
        this.error = null;
    }

    public RequestResult(String filePath, String url, int status, long total, long progress, Throwable error) {
        this.filePath = filePath;
        this.url = url;
        this.status = status;
        this.total = total;
        this.progress = progress;
        this.error = error;
    }

    public RequestResult(String filePath, String url, int status, long total, Throwable error) {
        this(filePath, url, status, total, 0, error);
    }

    public RequestResult(String filePath, String url, int status, Throwable error) {
        this(filePath, url, status, 0, error);
    }

    @Override
    public String toString() {
        // error is not part of this text, so a failure and a success with equal fields print the
        // same.
        return "RequestResult{" +
                "filePath='" + filePath + '\'' +
                ", url='" + url + '\'' +
                ", status=" + status +
                ", total=" + total +
                ", progress=" + progress +
                '}';
    }
}
