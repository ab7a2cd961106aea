// Stand-in for the TopOn (AnyThink) ad SDK's splash ad (an ad SDK, not rebuilt): every load
// reports, on the main thread, that no ad was filled, so it is never ready and shows nothing.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNoAdError(new AdError("4001", "No fill, placement " + placementId)));
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void onDestory() {
    }
}
