// Stand-in for Google Mobile Ads' NativeAd (play-services-ads, not on Maven Central). The ad network
// isn't rebuilt here, so no native ad is ever handed out.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public abstract ResponseInfo getResponseInfo();
}
