/*
 * Copies a response body to disk as a one-shot Observable that emits the wrapped body once the
 * file is in place. Reads go through a ProgressResponseBody, so every chunk read also posts
 * progress to the callback. Bytes land in a sibling file ending in ".temp", which is renamed over
 * the destination only after a full copy. Disposal is only a flag: it does not stop the copy loop,
 * it only keeps onNext, onComplete and onError from being sent.
 */
package app.download.progress;

import app.util3.FileUtil2;
import app.klog.api.KLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadObservable extends Observable<ProgressResponseBody> {
    public ResponseBody responseBody;
    public String filePath;
    public ProgressCallback<?> callback;

    /**
     * Volatile so that a dispose() from another thread is seen by the thread running
     * subscribeActual.
     */
    public static final class DownloadDisposable implements Disposable {
        public volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public DownloadObservable(String filePath, ResponseBody responseBody, ProgressCallback<?> callback) {
        this.filePath = filePath;
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public void subscribeActual(Observer<? super ProgressResponseBody> observer) {
        boolean success = false;
        InputStream is = null;
        OutputStream fos = null;
        DownloadDisposable disposable = new DownloadDisposable();
        observer.onSubscribe(disposable);
        // Reading through this wrapper is what drives callback.postProgress, one call per
        // underlying read.
        ResponseBody progressResponse = new ProgressResponseBody(responseBody, callback);
        try {
            try {
                // the body is written to a temp file first and then moved over the destination
                File temp = new File(filePath + ".temp");
                // The directory is rebuilt when it is missing or when a non-directory sits at its
                // path. For example, a plain file named "x" blocks "x/a.apk.temp", so that file is
                // deleted first.
                if ((!temp.getParentFile().exists())
                        || (temp.getParentFile().exists() && !temp.getParentFile().isDirectory())) {
                    FileUtil2.deleteFile(temp.getParentFile());
                    if (!temp.getParentFile().mkdirs()) {
                        throw new Exception("make dir file fail");
                    }
                }
                // Any leftover temp file from an earlier run is deleted before writing starts.
                FileUtil2.deleteFile(temp);
                byte[] buf = new byte[2048];
                int len = 0;
                is = progressResponse.byteStream();
                fos = new FileOutputStream(temp);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                if (!temp.exists()) {
                    throw new Exception("temp file does not exist " + temp.getAbsolutePath());
                }
                File destFile = new File(filePath);
                // The destination is deleted before the rename, because File.renameTo over an
                // existing target depends on the platform.
                FileUtil2.deleteFile(destFile);
                if (!temp.renameTo(destFile)) {
                    throw new Exception("rename file fail, temp file: " + temp.getAbsolutePath() + " exists:" + temp.exists() + " dest file: " + destFile.getAbsolutePath());
                }
            } catch (Throwable t) {
                // streams are closed before the failure is passed on
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                throw t;
            }
            // On success the streams are closed here. The inner catch only covers the failure
            // path.
            if (is != null) {
                is.close();
            }
            fos.close();
            // The disposed flag is checked again after onNext, because the observer may dispose
            // from inside onNext.
            if (!disposable.isDisposed()) {
                ((Observer) observer).onNext(progressResponse);
            }
            if (disposable.isDisposed()) {
                return;
            }
            // success is set before onComplete. If onComplete throws, the exception is logged, but
            // onError is not called on an observer that has already terminated.
            success = true;
            observer.onComplete();
        } catch (Exception e) {
            KLog.wtfQuiet("DownloadObservable", "download catch exception " + e.getLocalizedMessage() + " terminated: " + success + " disposed: " + disposable.isDisposed());
            // Failures are always logged, but they reach the observer only while it is still
            // subscribed.
            if (!disposable.isDisposed() && !success) {
                observer.onError(e);
            }
        }
    }
}
