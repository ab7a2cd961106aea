/*
 * Forwards lifecycle events to a ShakeDetectorWrapper. ON_RESUME calls its onResume and ON_PAUSE
 * calls its onStop. Other events, and the onAny pass, do nothing.
 */
package com.template.edit.videoeditor.detector;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ShakeDetectorWrapper_LifecycleAdapter implements GeneratedAdapter {
    public final ShakeDetectorWrapper mReceiver;

    public ShakeDetectorWrapper_LifecycleAdapter(ShakeDetectorWrapper receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        } else if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger, the call runs only when approveCall allows that method name; without
            // one it always runs.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.mReceiver.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.mReceiver.onStop();
            }
        }
    }
}
