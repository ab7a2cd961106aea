package app.web.core.host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What the web fragment offers the screen that hosts it.
 */
public interface WebViewHost {
    WebView getWebView();

    void showLoading();

    void dismissLoading();

    void setPrivacyMode(boolean flag);

    void setOfflineMode(boolean flag);

    void setJsListener(WebViewCallback jsListener);

    void evaluateScript(String script, ValueCallback<String> callback);
}
