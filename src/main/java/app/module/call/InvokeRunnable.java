/*
 * Adapts a Kotlin zero-argument function to a Runnable, so LifecycleSafeKt can post it to a view's
 * queue.
 */
package app.module.call;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeRunnable implements Runnable {
    public final Function0<Unit> action;

    public InvokeRunnable(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // The Kotlin check throws if the function returns null instead of Unit.
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }
}
