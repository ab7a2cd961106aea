package app.common.net.download;

import com.dralavo.storage.downloader.FileDownloader;
import com.dralavo.storage.downloader.RequestResult;

import io.reactivex.Observable;

/**
 * Downloads a picture to a local path through the app's file downloader.
 */
public final class ImageDownloader {
    private ImageDownloader() {
    }

    /**
     * Answers the download's final result; a failed request arrives as an error.
     */
    public static Observable<DownloadResult> download(String url, String path) {
        return FileDownloader.download(url, path).map(r -> {
            RequestResult<?> result = r;
            return new DownloadResult(result.filePath, result.url, result.status, result.total, result.progress);
        });
    }
}
