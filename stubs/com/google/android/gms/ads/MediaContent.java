// Stand-in for Google Mobile Ads' MediaContent (play-services-ads, not on Maven Central): the main
// image or video of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
