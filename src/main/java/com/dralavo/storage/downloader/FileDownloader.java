package com.dralavo.storage.downloader;

import com.dralavo.storage.downloader.util.DownloadUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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

    private static final Map<Object, Disposable> RUNNING = new ConcurrentHashMap<>();

    /**
     * Downloads each url to the local path of the same index, one after another, and tells the
     * listener once under the tag: success when all are there, failure on the first that fails.
     */
    public static void download(Object tag, List<String> urls, List<String> localPaths,
                                DownloadListener<DownloadResult> listener) {
        DownloadUtils.init();
        Observable<RequestResult> all = Observable.empty();
        for (int i = 0; i < urls.size(); i++) {
            all = all.concatWith(download(urls.get(i), localPaths.get(i)));
        }
        Disposable disposable = all.subscribeOn(Schedulers.io()).subscribe(result -> {
            if (result.status == 2) {
                throw result.error instanceof Exception ? (Exception) result.error
                        : new RequestException(-1, "download failed: " + result.url);
            }
        }, error -> {
            RUNNING.remove(tag);
            listener.onFailure(tag, new DownloadResult(error instanceof Exception ? (Exception) error : new Exception(error)));
        }, () -> {
            RUNNING.remove(tag);
            listener.onSuccess(tag, new DownloadResult(null));
        });
        RUNNING.put(tag, disposable);
        if (disposable.isDisposed()) {
            RUNNING.remove(tag, disposable);
        }
    }

    /** Stops the downloads started under the tag; their listener hears nothing more. */
    public static void cancel(Object tag) {
        Disposable disposable = RUNNING.remove(tag);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
