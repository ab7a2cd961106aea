package com.dralavo.storage.downloader;

import io.reactivex.disposables.Disposable;

/**
 * What a {@link DownloadListener} does with the progress and start of its downloads unless it
 * overrides them: it hears only how they ended, so both are ignored.
 */
public final class DownloadListenerDefaults {

    private DownloadListenerDefaults() {
    }

    public static <T> void onLoading(DownloadListener<T> listener, Object tag, T result) {
    }

    public static <T> void onSubscribe(DownloadListener<T> listener, Object tag, Disposable disposable) {
    }
}
