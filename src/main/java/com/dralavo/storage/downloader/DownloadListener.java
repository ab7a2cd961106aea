package com.dralavo.storage.downloader;

import io.reactivex.disposables.Disposable;

/**
 * Hears how a batch of downloads that {@link FileDownloader} started under a tag ended.
 */
public interface DownloadListener<T> {
    void onSuccess(Object tag, T result);

    void onFailure(Object tag, T result);

    /** A download under the tag is running: result holds how far it got. */
    default void onLoading(Object tag, T result) {
        DownloadListenerDefaults.onLoading(this, tag, result);
    }

    /** The downloads under the tag have started; the disposable stops them. */
    default void onSubscribe(Object tag, Disposable disposable) {
        DownloadListenerDefaults.onSubscribe(this, tag, disposable);
    }
}
