/*
 * Bridges an RxJava Maybe to a CallbackHolder: it stores the disposable for later cancellation,
 * turns a success value or error into a ModuleResult, and marks the holder done.
 */
package app.module.call;

import io.reactivex.MaybeObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class RxMaybeObserver implements MaybeObserver {
    public CallbackHolder holder;

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        CallbackHolder.setSubscription(this.holder, disposable);
    }

    @Override
    public void onSuccess(@NonNull Object value) {
        CallbackHolder.deliver(this.holder, new ModuleResult(value, null));
        // done is set after delivery, so the holder counts as finished only once the callback has
        // returned.
        CallbackHolder.setDone(this.holder, true);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        CallbackHolder.deliver(this.holder, new ModuleResult(null, e));
        CallbackHolder.setDone(this.holder, true);
    }

    @Override
    public void onComplete() {
        // An empty Maybe completes without a value, so no result reaches the callback.
        CallbackHolder.setDone(this.holder, true);
    }
}
