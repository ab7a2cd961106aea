package com.dralavo.webview;

import android.app.Activity;
import android.content.Context;

/**
 * Opens a web page in the app's own web screen.
 */
public interface WebViewService {
    void gotoWebView(Activity activity, String title, String url);

    void toPrivacyPolicy(Context context, String defaultUrl);

    void toTermsOfUse(Context context);

    /**
     * Opens an ad's landing page: the first ad page when isSdkType is true, else the second.
     */
    void toAdWebView(Context context, String url, Boolean isSdkType);
}
