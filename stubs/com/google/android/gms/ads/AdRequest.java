// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not on Maven Central): a request
// with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    /** No ad was available to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
