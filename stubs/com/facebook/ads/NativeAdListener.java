// Stand-in for Meta Audience Network's NativeAdListener: a native ad's events, with its media
// download.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
