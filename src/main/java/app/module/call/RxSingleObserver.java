/*
 * Bridges an RxJava Single to a CallbackHolder: it stores the disposable, turns the one success
 * value or error into a ModuleResult, and marks the holder done afterwards.
 */
package app.module.call;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class RxSingleObserver implements SingleObserver {
    public CallbackHolder holder;

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        CallbackHolder.setSubscription(this.holder, disposable);
    }

    @Override
    public void onSuccess(@NonNull Object value) {
        CallbackHolder.deliver(this.holder, new ModuleResult(value, null));
        // Once done, the registry may remove this holder on a later add.
        CallbackHolder.setDone(this.holder, true);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        CallbackHolder.deliver(this.holder, new ModuleResult(null, e));
        CallbackHolder.setDone(this.holder, true);
    }
}
