// Stand-in for the TopOn (AnyThink) ad SDK's native ad close listener (an ad SDK, not rebuilt).
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}
