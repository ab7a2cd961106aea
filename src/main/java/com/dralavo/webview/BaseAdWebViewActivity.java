/*
 * Opens an ad's landing page. start puts the address in the intent under EXT_URL and launches the
 * chosen page class. onCreate reads the address back and loads it into a web view with JavaScript
 * and the ad bridge.
 */
package com.dralavo.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import webview.AdJsBridge;

/**
 * An ad's landing page: a web view with the ad JS bridge, which can close the page or open links.
 */
public class BaseAdWebViewActivity extends AppCompatActivity {
    public static final String EXT_URL = "url";

    public static void start(Context context, String url) {
        start(context, url, BaseAdWebViewActivity.class);
    }

    /**
     * Each subclass's own start passes its class here, so the same intent opens that page.
     */
    static void start(Context context, String url, Class<? extends BaseAdWebViewActivity> page) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXT_URL, url);
        // A context that is not an Activity has no task to start into, so Android needs a new task
        // for the page.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXT_URL);
        // With no address there is nothing to load, so the page closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this web view rather than passing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach the bridge under the name AdJsBridge.
        webView.addJavascriptInterface(new AdJsBridge(this), "AdJsBridge");
        setContentView(webView);
        webView.loadUrl(url);
    }
}
