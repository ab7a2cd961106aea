// Stand-in for the OkSpin offer-wall SDK's JS bridge com.jalvivik.ok.gp.web.JsBridge (an ad SDK,
// not rebuilt): it keeps the app's JS methods by name; the SDK's page is not rebuilt, so no page
// calls them, and a result sent back is only logged.
package com.jalvivik.ok.gp.web;

import android.webkit.WebView;

import com.jalvivik.ok.gp.JsConsumer;
import com.jalvivik.ok.gp.code.SpinLog;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {
    private static final Map<String, JsConsumer> consumers = new HashMap<>();

    public static void register(String name, JsConsumer consumer) {
        consumers.put(name, consumer);
    }

    public static void sendResult(WebView webView, String callbackId, String result) {
        SpinLog.log("JS result " + callbackId + ": " + result);
    }
}
