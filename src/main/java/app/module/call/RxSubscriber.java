/*
 * Bridges an RxJava Flowable to a CallbackHolder; the reactive-streams Subscription is stored so
 * dispose can cancel it.
 */
package app.module.call;

import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.NonNull;
import org.reactivestreams.Subscription;

public class RxSubscriber implements FlowableSubscriber {
    public CallbackHolder holder;

    @Override
    public void onSubscribe(@NonNull Subscription subscription) {
        CallbackHolder.setSubscription(this.holder, subscription);
    }

    @Override
    public void onNext(Object value) {
        // Each item becomes a separate result with done left unset; only onError or onComplete
        // finishes the holder.
        CallbackHolder.deliver(this.holder, new ModuleResult(value, null));
    }

    @Override
    public void onError(Throwable e) {
        CallbackHolder.deliver(this.holder, new ModuleResult(null, e));
        CallbackHolder.setDone(this.holder, true);
    }

    @Override
    public void onComplete() {
        CallbackHolder.setDone(this.holder, true);
    }
}
