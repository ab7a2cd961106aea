// Stand-in for the TopOn (AnyThink) ad SDK's NativeAd (an ad SDK, not rebuilt): no ad is filled
// here, so the SDK hands out none.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class NativeAd {
    public abstract ATAdInfo getAdInfo();

    public abstract void destory();
}
