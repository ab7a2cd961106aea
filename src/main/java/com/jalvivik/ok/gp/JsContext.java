/*
 * Holds a WebView, a callback id and a parameter string; setResult turns a JSONObject into a
 * string and passes it, with the id and WebView, to JsBridge.sendResult, sending an empty string
 * when given null.
 */
package com.jalvivik.ok.gp;

import android.webkit.WebView;

import com.jalvivik.ok.gp.web.JsBridge;

import org.json.JSONObject;

public class JsContext {

    private final WebView mWebView;
    private final String mCallbackId;
    private final String mParams;

    public JsContext(WebView webView, String callbackId, String params) {
        this.mWebView = webView;
        this.mCallbackId = callbackId;
        this.mParams = params;
    }

    public String getParams() {
        return this.mParams;
    }

    public void setResult(JSONObject jSONObject) {
        JsBridge.sendResult(this.mWebView, this.mCallbackId, jSONObject != null ? jSONObject.toString() : "");
    }
}
