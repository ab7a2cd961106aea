package app.webview.bridge.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebPage回调
 */
public interface WebViewClientListener {
    /**
     * 开始加载页面
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 加载完毕
     */
    void onPageFinished(WebView view, String url);

    /**
     * 加载资源
     */
    void onLoadResource(WebView view, String url);

    /**
     * 是否重写跳转
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
