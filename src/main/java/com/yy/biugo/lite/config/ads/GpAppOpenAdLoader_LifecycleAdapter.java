/*
 * Forwards lifecycle events to one GpAppOpenAdLoader: ON_START calls onStart and ON_PAUSE calls
 * onPause. Every other event, and every onAny dispatch, does nothing.
 */
package com.yy.biugo.lite.config.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GpAppOpenAdLoader_LifecycleAdapter implements GeneratedAdapter {
  public final GpAppOpenAdLoader mReceiver;

  public GpAppOpenAdLoader_LifecycleAdapter(GpAppOpenAdLoader receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = (logger != null);
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger the call always happens; with one, approveCall decides.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        this.mReceiver.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1))
        this.mReceiver.onPause();
    }
  }
}
