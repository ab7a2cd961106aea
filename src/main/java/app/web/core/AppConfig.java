package app.web.core;

import com.obdelia.webview.api.UserAgentHolder;

/**
 * The app's settings for its web pages.
 */
public final class AppConfig {
    public static final UserAgent userAgent = new UserAgent();

    private AppConfig() {
    }

    /**
     * The suffix the app appends to the web view's user agent, as the app's UserAgentHolder holds it.
     */
    public static final class UserAgent {
        public String getSuffix() {
            return UserAgentHolder.INSTANCE.getUserAgentSuffix();
        }
    }
}
