// Stand-in for the OkSpin offer-wall SDK's com.jalvivik.ok.gp.web.WebViewListener (an ad SDK, not
// rebuilt): how the SDK's web view reports that its page failed.
package com.jalvivik.ok.gp.web;

public interface WebViewListener {
    void onOpenFailed(String message);

    void onReceivedError(String error);
}
