package app.web.core.host;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * The web screen's hooks into the page's loading.
 */
public interface WebViewCallback {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * Returns true when the screen opened the url itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedTitle(WebView view, String title);
}
