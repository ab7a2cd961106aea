// Stand-in for the TopOn (AnyThink) ad SDK's native ad request (an ad SDK, not rebuilt): every
// request reports, on the main thread, that no ad was filled, so it never holds an ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNativeAdLoadFail(new AdError("4001", "No fill, placement " + placementId)));
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
