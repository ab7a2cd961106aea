package com.dralavo.webview;

import android.content.Context;

/**
 * The first of the two ad landing pages that WebViewService.toAdWebView chooses between.
 */
public class AdOneWebViewActivity extends BaseAdWebViewActivity {

    public static void start(Context context, String url) {
        start(context, url, AdOneWebViewActivity.class);
    }
}
