/*
 * Bridges an RxJava Observable to a CallbackHolder, delivering each emitted item as its own result
 * and keeping the disposable for cancellation.
 */
package app.module.call;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class RxObserver implements Observer {
    public CallbackHolder holder;

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        CallbackHolder.setSubscription(this.holder, disposable);
    }

    @Override
    public void onNext(@NonNull Object value) {
        // done stays unset, so the holder remains unfinished and keeps receiving items until
        // error, completion or dispose.
        CallbackHolder.deliver(this.holder, new ModuleResult(value, null));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        CallbackHolder.deliver(this.holder, new ModuleResult(null, e));
        CallbackHolder.setDone(this.holder, true);
    }

    @Override
    public void onComplete() {
        // Completion delivers nothing to the callback; it only lets the registry prune this
        // holder.
        CallbackHolder.setDone(this.holder, true);
    }
}
