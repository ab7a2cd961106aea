/*
 * Exposes a transition effect's duration, reading and writing it through native calls keyed by the
 * inherited native address.
 */
package com.yy.skymedia;

public final class SkyTransition extends SkyEffect {
    public native void native_setDuration(long native_address, double duration);
    public native double native_getDuration(long native_address);

    public void setDuration(double duration) {
        native_setDuration(mNativeAddress, duration);
    }
    public double getDuration() {
        return native_getDuration(mNativeAddress);
    }
}
