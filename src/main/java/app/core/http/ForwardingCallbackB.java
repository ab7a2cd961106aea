/*
 * Relays a string download's events to delegate while keeping its subscription in the ApiClient
 * manager under tag3. When the download finishes or fails, tag3 is disposed first and delegate is
 * told after. manager must be set before any event arrives because it is never null-checked; a
 * null delegate just drops the events.
 */
package app.core.http;

import app.download.progress.ProgressCallback;

import io.reactivex.disposables.Disposable;

public class ForwardingCallbackB extends ProgressCallback<String> {
    public Object tag3;
    public ProgressCallback delegate;
    public ApiClient manager;

    @Override
    public void handleError(Throwable throwable) {
        manager.dispose(tag3);
        if (delegate != null) {
            delegate.handleError(throwable);
        }
    }

    @Override
    public void dispatchProgress(long bytesRead, long totalBytes) {
        super.dispatchProgress(bytesRead, totalBytes);
        if (delegate != null) {
            delegate.dispatchProgress(bytesRead, totalBytes);
        }
    }

    @Override
    public void handleResult(String data) {
        manager.dispose(tag3);
        if (delegate != null) {
            delegate.handleResult(data);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        manager.putDisposable(tag3, disposable);
        if (delegate != null) {
            delegate.onSubscribe(disposable);
        }
    }
}
