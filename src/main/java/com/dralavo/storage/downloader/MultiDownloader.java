package com.dralavo.storage.downloader;

import com.dralavo.storage.downloader.util.DownloadUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Downloads a batch of files under a tag, each url to the local path of the same index, through
 * {@link DownloadManager}'s batch download. The listener hears the batch on the main thread: its
 * start, its progress over all files, then success or failure; the file listener hears each file
 * that ends.
 */
public final class MultiDownloader {

    private MultiDownloader() {
    }

    public static void download(Object tag, List<String> urls, List<String> localPaths,
                                DownloadListener<DownloadProgress> listener,
                                DownloadListener<DownloadFileInfo> fileListener) {
        DownloadUtils.init();
        DownloadManager.getInstance().downloadBatchInternal(tag, urls, localPaths, new DownloadCallback<BatchResult>() {
            @Override
            public void onSubscribe(Object tag, Disposable disposable) {
                listener.onSubscribe(tag, disposable);
            }

            @Override
            public void onLoading(Object tag, BatchResult result) {
                listener.onLoading(tag, new DownloadProgress(result.progress, null));
            }

            @Override
            public void onSuccess(Object tag, BatchResult result) {
                listener.onSuccess(tag, new DownloadProgress(result.progress, null));
            }

            @Override
            public void onFailure(Object tag, BatchResult result) {
                listener.onFailure(tag, new DownloadProgress(result.progress, result.error));
            }
        }, new DownloadCallback<RequestResult>() {
            @Override
            public void onSubscribe(Object tag, Disposable disposable) {
                fileListener.onSubscribe(tag, disposable);
            }

            @Override
            public void onLoading(Object tag, RequestResult result) {
                fileListener.onLoading(tag, new DownloadFileInfo(result.url, result.filePath, null));
            }

            @Override
            public void onSuccess(Object tag, RequestResult result) {
                fileListener.onSuccess(tag, new DownloadFileInfo(result.url, result.filePath, null));
            }

            @Override
            public void onFailure(Object tag, RequestResult result) {
                fileListener.onFailure(tag, new DownloadFileInfo(result.url, result.filePath, result.error));
            }
        });
    }

    /** Stops the batch started under the tag; its listeners hear nothing more. */
    public static void cancel(Object tag) {
        DownloadManager.getInstance().cancelRequest(tag);
    }
}
