package lib.web.kit.config;

/**
 * The features a web page is shown with, as bits of one value (1 the page's JS and its YYClient
 * bridge, 2 the cache, 4 clear form data, 8 clear history, 16 a transparent page, 32 a loading
 * view).
 */
public class WebViewConfig {
    private int value;

    public WebViewConfig() {
    }

    public WebViewConfig(int value) {
        this.value = value;
    }

    public void add(int feature) {
        value |= feature;
    }

    public boolean has(int feature) {
        return (value & feature) == feature;
    }

    public int getValue() {
        return value;
    }
}
