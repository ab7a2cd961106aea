package lib.web.kit.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What the screen around a web page hears of the page's loading and title.
 */
public interface IWebViewUIClient {
    void onReceivedTitle(WebView view, String title);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * True when the screen has handled the url itself, so the page does not load it.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageFinished(WebView view, String url);
}
