package com.dralavo.webview;

import android.content.Context;

/**
 * The second of the two ad landing pages that WebViewService.toAdWebView chooses between.
 */
public class AdTwoWebViewActivity extends BaseAdWebViewActivity {

    public static void start(Context context, String url) {
        start(context, url, AdTwoWebViewActivity.class);
    }
}
