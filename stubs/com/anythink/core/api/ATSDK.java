// Stand-in for the TopOn (AnyThink) ad SDK's entry point (an ad SDK, not rebuilt): its consent
// dialog is part of the SDK, so none is shown; the listener is told at once, on the main thread,
// that it was dismissed without an answer.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    public static void showGDPRConsentDialog(Context context, ATGDPRConsentDismissListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDismiss(
                new ATGDPRConsentDismissListener.ConsentDismissInfo(0, "The consent dialog is not available")));
    }
}
