// Stand-in for the OkSpin offer-wall SDK's web view (an ad SDK, not rebuilt): a plain WebView; the
// page that would take a picked file back is never loaded, so a result is dropped.
package com.jalvivik.ok.gp.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

public class SpinWebView extends WebView {
    public SpinWebView(Context context) {
        super(context);
    }

    public void handleActivityResult(int resultCode, Intent data) {
    }
}
