// Stand-in for the TopOn (AnyThink) ad SDK's native ad renderer (an ad SDK, not rebuilt): the app
// creates the view of a filled ad and binds the ad's texts to it.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
