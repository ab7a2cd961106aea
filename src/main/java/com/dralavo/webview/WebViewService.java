package com.dralavo.webview;

import android.app.Activity;

/**
 * Opens a web page in the app's own web screen.
 */
public interface WebViewService {
    void gotoWebView(Activity activity, String title, String url);
}
