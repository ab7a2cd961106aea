/*
 * Copies a response body into localPath on the calling thread, creating missing parent folders. It
 * reports each chunk and the end through the callback. On any failure, a cancel included, it
 * deletes the partial file and reports the error instead of a final result. cancel only sets a
 * flag, which is checked after each read, so the copy stops at the next chunk.
 */
package com.dralavo.storage.downloader.net;

import com.dralavo.arch.observable.CancellableObservable;
import com.dralavo.storage.downloader.RequestException;
import com.dralavo.storage.downloader.RequestResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 把响应体写到本地文件：边读边写，每写一段报告一次进度（status 0），写完报告成功（status 1）
 */
public class DownloadTask implements CancellableObservable<RequestResult> {

    private final String localPath;
    private final String url;
    private final ResponseBody body;
    private volatile boolean canceled;

    public DownloadTask(String localPath, String url, ResponseBody body) {
        this.localPath = localPath;
        this.url = url;
        this.body = body;
    }

    @Override
    public void subscribe(ObservableCallback<RequestResult> callback) {
        // contentLength is -1 when the response gave no length, so progress results may then carry
        // a total of -1.
        long total = body.contentLength();
        long progress = 0;
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    throw new RequestException(RequestException.CODE_ERROR_CANCELED, "download canceled");
                }
                out.write(buffer, 0, read);
                progress += read;
                callback.onNext(new RequestResult(localPath, url, 0, total, progress));
            }
        } catch (Exception e) {
            file.delete();
            callback.onError(e);
            return;
        }
        // With no known length, the final total is the bytes written. For example, 20000 bytes on
        // total -1 gives total 20000 and progress 20000.
        callback.onNext(new RequestResult(localPath, url, 1, total < 0 ? progress : total, progress));
        callback.onComplete();
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
