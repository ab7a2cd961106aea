/*
 * Saves a downloaded response body to a local path through an Observable that emits at most once.
 * On subscription it wraps the body together with the callback in a FileResponseBody and copies
 * its bytes into a sibling file ending in .temp. It then replaces the target by renaming that
 * file. The emitted item is the wrapped body, sent only after the file is in place. Emission,
 * completion and errors are skipped once the disposable handed to the observer is disposed.
 */
package com.template.util.retrofithttpclient.net;

import framework.base.util.log.Logger;

import com.template.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class DownloadObservable extends Observable<FileResponseBody> {

    public static final String TAG = "DownloadObservable";

    public String localPath;
    public ResponseBody responseBody;
    public FileCallbackObserver<?> fileCallBack;

    public DownloadObservable(String localPath, ResponseBody responseBody, FileCallbackObserver<?> fileCallBack) {
        this.localPath = localPath;
        this.responseBody = responseBody;
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void subscribeActual(Observer<? super FileResponseBody> observer) {
        // The observer gets its disposable before any work starts. Disposal only suppresses
        // signals; the copy loop below never checks it.
        CallDisposable disposable = new CallDisposable();
        observer.onSubscribe(disposable);
        ResponseBody fileResponseBody = new FileResponseBody(responseBody, fileCallBack);
        // Write to a temp file first, then rename it to the target path
        boolean terminated = false;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            try {
                File tempFile = new File(localPath + ".temp");

                // A missing parent, or a parent path that exists as a plain file, is deleted and
                // recreated as a directory. If mkdirs fails, the download aborts with an error.
                if (!tempFile.getParentFile().exists() || (tempFile.getParentFile().exists() && !tempFile.getParentFile().isDirectory())) {
                    FileUtil.deleteFile(tempFile.getParentFile());
                    if (!tempFile.getParentFile().mkdirs()) {
                        throw new Exception("make dir file fail");
                    }
                }
                // Removes any leftover temp file from an earlier attempt before writing.
                FileUtil.deleteFile(tempFile);
                // Copies in 2048-byte chunks until read returns -1, so a 5000-byte body takes
                // writes of 2048, 2048 and 904 bytes.
                byte[] fileReader = new byte[2048];
                inputStream = fileResponseBody.byteStream();
                outputStream = new FileOutputStream(tempFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                if (tempFile.exists()) {
                    File destFile = new File(localPath);
                    // Any existing target is removed before the rename so the new file takes its
                    // place.
                    FileUtil.deleteFile(destFile);
                    boolean rename = tempFile.renameTo(destFile);
                    if (!rename) {
                        throw new Exception("rename file fail, temp file: " + tempFile.getAbsolutePath() + " exists:" + tempFile.exists() + " dest file: " + destFile.getAbsolutePath());
                    }
                } else {
                    throw new Exception("temp file does not exist " + tempFile.getAbsolutePath());
                }
            } finally {
                // If the stream was never opened, the body is closed directly, so it is released
                // on every path.
                if (inputStream != null) {
                    inputStream.close();
                } else {
                    responseBody.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            // onNext is reached only after both streams are closed and the rename succeeded.
            if (!disposable.isDisposed()) {
                ((Observer) observer).onNext(fileResponseBody);
            }
            if (!disposable.isDisposed()) {
                // terminated is set before onComplete, so an exception thrown from inside
                // onComplete is only logged and does not produce a second terminal onError.
                terminated = true;
                observer.onComplete();
            }
        } catch (Exception e) {
            Logger.error(TAG, "download catch exception " + e.getLocalizedMessage() + " terminated: " + terminated + " disposed: " + disposable.isDisposed());
            if (!disposable.isDisposed() && !terminated) {
                observer.onError(e);
            }
        }
    }

    /**
     * Disposable that only records a flag; volatile makes a dispose from another thread visible to
     * the downloading thread's checks.
     */
    public static final class CallDisposable implements Disposable {

        public volatile boolean disposed;

        private CallDisposable() {
        }

        @Override
        public void dispose() {
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }

}
