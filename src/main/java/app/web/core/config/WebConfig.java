package app.web.core.config;

/**
 * The features a web page is shown with, as bits of one mask (1 the page's JS and its YYClient
 * bridge, 2 the cache, 4 clear form data, 8 clear history, 16 a transparent page, 32 a loading
 * view).
 */
public class WebConfig {
    private int featureMask;

    public WebConfig() {
    }

    public WebConfig(int featureMask) {
        this.featureMask = featureMask;
    }

    public void enableFeature(int feature) {
        featureMask |= feature;
    }

    public boolean hasFeature(int feature) {
        return (featureMask & feature) == feature;
    }

    public int getFeatureMask() {
        return featureMask;
    }
}
