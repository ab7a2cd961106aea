/*
 * Subscriber for a string result that stores its subscription in manager under tag and passes the
 * subscription to both delegate and delegateB. Progress goes to delegate, and an error disposes
 * tag before delegate hears of it. A result is cast to String and handed to onNext2, which is
 * empty here, so only a subclass that overrides onNext2 receives it. A non-String result fails
 * with ClassCastException. manager must be set before onSubscribe or handleError runs.
 */
package app.core.http;

import app.download.progress.ProgressCallback;
import app.download.progress.ProgressSubscriber;

import io.reactivex.disposables.Disposable;

public class ForwardingSubscriber extends ProgressSubscriber {
    public Object tag;
    public ProgressSubscriber delegate;
    public ProgressCallback delegateB;
    public ApiClient manager;

    @Override
    public void handleError(Throwable throwable) {
        manager.dispose(tag);
        if (delegate != null) {
            delegate.handleError(throwable);
        }
    }

    @Override
    public void onProgressChanged(float progress) {
        super.onProgressChanged(progress);
        if (delegate != null) {
            delegate.onProgressChanged(progress);
        }
    }

    public void onNext2(String data) {
    }

    @Override
    public void handleResult(Object data) {
        onNext2((String) data);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        manager.putDisposable(tag, disposable);
        if (delegate != null) {
            delegate.onSubscribe(disposable);
        }
        if (delegateB != null) {
            delegateB.onSubscribe(disposable);
        }
    }
}
