package webview;

/**
 * Settings of the web pages that the JS modules report, such as the app's name.
 */
public final class WebviewConfig {
    public static final WebviewConfig INSTANCE = new WebviewConfig();

    private String appName = "";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
