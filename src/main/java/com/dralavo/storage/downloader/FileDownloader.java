package com.dralavo.storage.downloader;

import io.reactivex.Observable;

/**
 * The downloader's entry for other packages: downloads go through the shared DownloadManager.
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    /**
     * Downloads url to localPath once subscribed, emitting the progress (status 0) and then the
     * final result.
     */
    public static Observable<RequestResult> download(String url, String localPath) {
        return DownloadManager.getInstance().createDownloadObservable(url, localPath);
    }
}
