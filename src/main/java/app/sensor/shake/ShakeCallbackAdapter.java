/*
 * Adapts a Kotlin no-argument function to ShakeDetector.OnShakeListener, invoking it on each shake
 * and discarding its result.
 */
package app.sensor.shake;

import kotlin.jvm.functions.Function0;

public final class ShakeCallbackAdapter implements ShakeDetector.OnShakeListener {
    public final Function0 callback;

    public ShakeCallbackAdapter(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onShake() {
        this.callback.invoke();
    }
}
