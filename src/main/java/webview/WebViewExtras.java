package webview;

import lib.web.kit.config.WebViewConfig;

/**
 * The feature bits that the app's JS SDK pages open with.
 */
public final class WebViewExtras {
    private WebViewExtras() {
    }

    /**
     * The page's JS and its bridge (1), the cache (2) and a loading view (32).
     */
    public static int create() {
        WebViewConfig config = new WebViewConfig();
        config.add(1);
        config.add(2);
        config.add(32);
        return config.getValue();
    }
}
