package app.sdk.api.download;

import com.template.util.http.download.FileInfo;

import java.io.File;

import app.download.DownloadManager;
import app.util3.ProgressListener;
import io.reactivex.Observable;

/**
 * Downloads a file to a path and answers the file once it is complete; the listener, when given,
 * is told the progress.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public Observable<File> download(String url, String savePath, ProgressListener listener) {
        return DownloadManager.getInstance().download(url, savePath)
                .doOnNext(info -> {
                    if (listener != null) {
                        listener.onProgress2(info.mProgress);
                    }
                })
                .filter(info -> info.mIsDone)
                .map(info -> new File(savePath));
    }
}
