// Stand-in for the TopOn (AnyThink) ad SDK's native load listener (an ad SDK, not rebuilt).
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
