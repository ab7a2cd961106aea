// Stand-in for Google Mobile Ads' RewardItem (play-services-ads, not on Maven Central): what a
// watched rewarded ad pays.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
