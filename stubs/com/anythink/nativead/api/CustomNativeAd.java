// Stand-in for the TopOn (AnyThink) ad SDK's network-side native ad (an ad SDK, not rebuilt): the
// texts a renderer binds. No ad is filled here, so the SDK hands out none.
package com.anythink.nativead.api;

public abstract class CustomNativeAd {
    public abstract String getTitle();

    public abstract String getDescriptionText();

    public abstract String getCallToActionText();
}
