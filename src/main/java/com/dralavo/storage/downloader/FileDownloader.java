package com.dralavo.storage.downloader;

import com.dralavo.storage.downloader.util.DownloadUtils;

import io.reactivex.Observable;

/**
 * Downloads one file to a local path through {@link DownloadManager}, answering its final result.
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    public static Observable<RequestResult> download(String url, String localPath) {
        DownloadUtils.init();
        return DownloadManager.getInstance().downloadLatest(url, localPath);
    }
}
