/*
 * Holds the state of one asynchronous module call: the reactive subscription, a value, the result
 * callback and the done and cancelled flags. The Rx observer classes record the subscription
 * through setSubscription, pass each outcome through deliver to notifyResult, and mark completion
 * with setDone. The registry in ModuleProxyManager checks isFinished to prune holders and calls
 * dispose to cancel them, after which notifyResult stops forwarding results.
 */
package app.module.call;

import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscription;

public class CallbackHolder<T> {
    /**
     * Either an RxJava Disposable or a reactive-streams Subscription, set by the observers'
     * onSubscribe; dispose picks how to cancel by its runtime type.
     */
    public Object subscription;
    /**
     * Volatile so a flag written on the emitting thread is seen by threads checking isFinished.
     */
    public volatile boolean done = false;
    public volatile boolean cancelled = false;
    /**
     * Set through setValue; ModuleProxyFactory stores the target method's raw return value here.
     */
    public Object value;
    public ResultCallback<T> callback;

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Only the cancelled flag is checked, not done, so streaming observers can deliver many
     * results; an error is logged under the tag ModuleCall and still passed to the callback, which
     * must inspect the error field itself.
     */
    public final void notifyResult(ModuleResult<T> moduleResult) {
        if (this.callback != null && !this.cancelled) {
            if (moduleResult.error != null) {
                tv.athena.klog.api.KLog.errorWithThrowable("ModuleCall", "doCallback Failed!", moduleResult.error);
            }
            this.callback.onResult(moduleResult);
        }
    }

    /**
     * These static helpers let the observer classes update a raw holder and return the value they
     * assigned.
     */
    public static Object setSubscription(CallbackHolder holder, Object subscription) {
        holder.subscription = subscription;
        return subscription;
    }

    public static void deliver(CallbackHolder holder, ModuleResult moduleResult) {
        holder.notifyResult(moduleResult);
    }

    public static boolean setDone(CallbackHolder holder, boolean done) {
        holder.done = done;
        return done;
    }

    public boolean isFinished() {
        return this.done || this.cancelled;
    }

    /**
     * The flag is set before the upstream is cancelled, so a result arriving during cancellation
     * is not forwarded; a null or other subscription type gets only the flag.
     */
    public void dispose() {
        this.cancelled = true;
        Object obj = this.subscription;
        if (obj instanceof Disposable) {
            ((Disposable) obj).dispose();
        } else if (obj instanceof Subscription) {
            ((Subscription) obj).cancel();
        }
    }
}
