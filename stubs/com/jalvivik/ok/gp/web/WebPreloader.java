// Stand-in for the OkSpin offer-wall SDK's com.jalvivik.ok.gp.web.WebPreloader (an ad SDK, not
// rebuilt): the SDK fetches no offers here, so no placement has a preloaded page.
package com.jalvivik.ok.gp.web;

public class WebPreloader {
    private static final WebPreloader instance = new WebPreloader();

    public static WebPreloader getInstance() {
        return instance;
    }

    public PlacementWebView obtainWebView(String placementId) {
        return null;
    }
}
