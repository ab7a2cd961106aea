package app.download;

import com.dralavo.storage.downloader.DownloadListener;
import com.dralavo.storage.downloader.FileDownloader;

import java.util.Collections;

/**
 * Downloads one small file (a picture, a lyric) under a key through the app's file downloader.
 */
public final class ImageDownloader {

    private ImageDownloader() {
    }

    public static void download(Object key, String url, String localPath, DownloadCallback<DownloadResult> callback) {
        FileDownloader.download(key, Collections.singletonList(url), Collections.singletonList(localPath),
                new DownloadListener<com.dralavo.storage.downloader.DownloadResult>() {
                    @Override
                    public void onSuccess(Object tag, com.dralavo.storage.downloader.DownloadResult result) {
                        callback.onSuccess(tag, new DownloadResult(localPath, null));
                    }

                    @Override
                    public void onFailure(Object tag, com.dralavo.storage.downloader.DownloadResult result) {
                        callback.onFailure(tag, new DownloadResult(localPath, result.exception));
                    }
                });
    }

    /** The file downloader needs no set-up; kept for the callers that start with it. */
    public static void initialize(android.content.Context context) {
    }

    /** Forgets a finished download's key. */
    public static void removeTask(Object key) {
        FileDownloader.cancel(key);
    }

    public static void cancel(Object key) {
        FileDownloader.cancel(key);
    }
}
