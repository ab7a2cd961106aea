package com.yy.bi.videoeditor.export;

import com.ycloud.api.process.e;
import com.ycloud.api.process.p;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

/**
 * One running export: hands its results to the caller's observer, and turns the media process's
 * end or error into a released latch that the exporting thread waits on.
 */
public class ExportTask implements Disposable, e {
    private final ExportObserver<String> observer;
    private final CountDownLatch latch = new CountDownLatch(1);
    private Disposable upstream;
    private p mediaProcess;
    private volatile boolean succeeded;
    private volatile boolean disposed;
    private volatile Exception error;

    public ExportTask(ExportObserver<String> observer) {
        this.observer = observer;
    }

    public void setUpstream(Disposable upstream) {
        this.upstream = upstream;
    }

    public void setMediaProcess(p mediaProcess) {
        this.mediaProcess = mediaProcess;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public Exception getError() {
        return error;
    }

    /** The process has ended; it is no longer kept. */
    public void finish() {
        mediaProcess = null;
    }

    public void onSubscribe(Disposable disposable) {
        observer.onSubscribe(disposable);
    }

    public void onProgress2(int progress) {
        observer.onProgress2(progress);
    }

    public void onSuccess2(String result) {
        observer.onSuccess2(result);
    }

    public void onFailure2(Throwable throwable) {
        observer.onFailure2(throwable);
    }

    /** The process reports from its own thread; the observer hears the progress on the main thread. */
    @Override
    public void onProgress(float progress) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> onProgress2((int) (progress * 100)));
    }

    @Override
    public void onEnd() {
        succeeded = true;
        latch.countDown();
    }

    @Override
    public void onError(int errorType, String message) {
        error = new Exception("export error " + errorType + ": " + message);
        latch.countDown();
    }

    @Override
    public void onExtraInfo(int extraType, String extra) {
    }

    /** Cancels the export: the chain stops and the waiting thread goes on. */
    @Override
    public void dispose() {
        disposed = true;
        if (upstream != null) {
            upstream.dispose();
        }
        latch.countDown();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
