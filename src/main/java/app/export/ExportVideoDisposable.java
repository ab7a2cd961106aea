/*
 * Bridges a media exporter to an ExportCallback and lets a caller block until the export ends.
 * ExportListener events set finished or error and count down a one-shot latch that callers reach
 * through getLatch. Progress is posted again on the Android main thread and forwarded to the
 * wrapped callback as a whole percentage. Disposing opens the latch, cancels the progress and
 * upstream subscriptions, then on a YYTaskExecutor task stops and releases the encoder and drops
 * the callback.
 */
package app.export;

import com.template.edit.videoeditor.VideoPreviewDebugFragment;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.logging.LogFacade;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import media.sdk.core.export.ExportListener;
import media.sdk.core.export.MediaExporter;

import java.util.concurrent.CountDownLatch;

public class ExportVideoDisposable extends ExportCallback implements Disposable, ExportListener {
    /**
     * Only onEnd sets this true and onError sets it false, so once the latch opens it and error
     * tell success from failure.
     */
    public boolean finished = false;
    public Disposable upstreamDisposable;
    public Disposable progressDisposable;
    public Exception error;
    /**
     * A count of 1 means whichever of onEnd, onError or dispose runs first releases waiters; later
     * countDown calls change nothing.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    public MediaExporter encoder;
    public ExportCallback callback;

    public ExportVideoDisposable(ExportCallback exportCallback) {
        this.callback = exportCallback;
    }

    /**
     * These four callback methods forward to the wrapped callback and do nothing after
     * clearCallback has set it to null.
     */
    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.onSubscribe(d);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }
    }

    @Override
    public void onProgress3(int progress) {
        // Reading the field once into a local keeps clearCallback from nulling it between the
        // check and the call.
        ExportCallback cb = callback;
        if (cb != null) {
            cb.onProgress3(progress);
        }
    }

    @Override
    public void onResult(Object o) {
        if (callback != null) {
            callback.onResult(o);
        }
    }

    @Override
    public void dispose() {
        // Counting down first frees a caller blocked on the latch even when the export never
        // reaches onEnd or onError.
        latch.countDown();
        disposeProgress();
        if (upstreamDisposable != null) {
            upstreamDisposable.dispose();
            upstreamDisposable = null;
        }
        release();
    }

    public void release() {
        // Encoder teardown and clearing the callback run on the executor rather than on the thread
        // that called dispose.
        YYTaskExecutor.execute(this::clearCallback);
    }

    private void clearCallback() {
        releaseEncoder();
        callback = null;
    }

    /**
     * Once this completes the encoder is null, so a later call does nothing; synchronized keeps
     * two callers from tearing down the same encoder at once.
     */
    public synchronized void releaseEncoder() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            // A failure while detaching the listener is only logged, and the encoder reference is
            // still cleared.
            try {
                encoder.setMediaListener(null);
            } catch (Throwable t) {
                LogFacade.logThrowable("ExportVideoDisposable", "setMediaListener Error!!!", t);
            }
            encoder = null;
        }
    }

    public final void disposeProgress() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    public Exception getError() {
        return error;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    @Override
    public boolean isDisposed() {
        // With no upstream set this reports disposed, so onProgress drops every event until
        // setUpstreamDisposable has been called.
        return upstreamDisposable != null ? upstreamDisposable.isDisposed() : true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setUpstreamDisposable(Disposable upstreamDisposable) {
        this.upstreamDisposable = upstreamDisposable;
    }

    public void setEncoder(MediaExporter encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onEnd() {
        finished = true;
        latch.countDown();
    }

    @Override
    public final void onError(int errCode, String errMessage) {
        finished = false;
        // Joins the message and the code in parentheses: the message "encode failed" with code -3
        // gives "encode failed(-3)".
        error = new Exception(errMessage + "(" + errCode + ")");
        latch.countDown();
    }

    /**
     * Ignores both arguments; every extra-info event passes false to
     * VideoPreviewDebugFragment.setOption4Value.
     */
    @Override
    public void onExtraInfo(int errCode, String errMessage) {
        VideoPreviewDebugFragment.setOption4Value(false);
    }

    @Override
    public final void onProgress(final float progress) {
        if (isDisposed()) {
            disposeProgress();
            return;
        }

        // Deliver the progress as a percentage on the main thread.
        Observable.just("onProgress")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores this emission's subscription so disposeProgress can cancel it;
                        // each new progress event replaces the previous one.
                        setProgressDisposable(ExportVideoDisposable.this, d);
                    }

                    @Override
                    public void onNext(String value) {
                        // Progress arrives as a fraction: 0.456 times 100 is 45.6, and the int
                        // cast truncates it to 45.
                        onProgress3((int) (progress * 100));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Helper for the anonymous observer that stores its subscription on the owner and returns the
     * same Disposable unchanged.
     */
    public static Disposable setProgressDisposable(ExportVideoDisposable owner, Disposable disposable) {
        owner.progressDisposable = disposable;
        return disposable;
    }
}
