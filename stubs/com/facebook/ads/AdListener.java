// Stand-in for Meta Audience Network's AdListener: the events of an ad. The ad network isn't
// rebuilt, so the SDK tells none.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
