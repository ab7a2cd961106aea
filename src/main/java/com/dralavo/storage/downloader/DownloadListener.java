package com.dralavo.storage.downloader;

/**
 * Hears how a batch of downloads that {@link FileDownloader} started under a tag ended.
 */
public interface DownloadListener<T> {
    void onSuccess(Object tag, T result);

    void onFailure(Object tag, T result);
}
