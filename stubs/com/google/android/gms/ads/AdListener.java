// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not on Maven Central): the events
// of a banner or native ad, each doing nothing unless overridden. No ad is ever filled here, so the
// SDK tells none.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
