// Stand-in for the OkSpin offer-wall SDK's com.jalvivik.ok.gp.web.PlacementWebView (an ad SDK, not
// rebuilt): it holds a plain web view, loads nothing, and reports every placement it is asked for
// as failed, since no offer is filled.
package com.jalvivik.ok.gp.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PlacementWebView {
    private final SpinWebView webView;
    private final String placementId;
    private boolean interactive;
    private WebViewListener viewListener;

    public PlacementWebView(Context context, String placementId) {
        this.webView = new SpinWebView(context);
        this.placementId = placementId;
    }

    public SpinWebView getWebView() {
        return webView;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setViewListener(WebViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setListener(WebInteractionListener listener) {
    }

    public void loadUrl(String url) {
        loadPlacement(placementId);
    }

    /**
     * Fails the way a page load fails: later, on the main thread.
     */
    public void loadPlacement(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (viewListener != null) {
                viewListener.onReceivedError("no offer filled for " + placementId);
            }
        });
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean isIconVisible() {
        return false;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void dispatchEvent(String event) {
    }

    public void onUserInteraction(String eventData) {
    }

    public void setPendingLoad(boolean pendingLoad) {
    }

    public void setActive(boolean active) {
    }

    public void setResumed(boolean resumed) {
    }

    public void setStarted(boolean started) {
    }

    public void onActivityDestroy() {
    }

    public void close() {
    }

    public void destroy() {
        webView.destroy();
    }
}
