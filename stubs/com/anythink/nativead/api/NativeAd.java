// Stand-in for the TopOn (AnyThink) ad SDK's NativeAd (an ad SDK, not rebuilt): no ad is filled
// here, so the SDK hands out none.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public abstract class NativeAd {
    public abstract ATAdInfo getAdInfo();

    public abstract void destory();

    public abstract void setNativeEventListener(ATNativeEventExListener listener);

    public abstract void setDislikeCallbackListener(ATNativeDislikeListener listener);

    public abstract void renderAdView(ATNativeAdView view, ATNativeAdRenderer<?> renderer);

    public abstract void prepare(ATNativeAdView view, View clickView, FrameLayout.LayoutParams layoutParams);

    public abstract void onPause();

    public abstract void onResume();
}
