package framework.common.network.http;

/**
 * Parameters that the app's requests carry about how it was opened.
 */
public final class HttpParamHelper {

    private static volatile String deeplinkUri = "";

    private HttpParamHelper() {
    }

    /**
     * The deep link that the main screen was last opened with, or "" when it was opened without
     * one.
     */
    public static String getDeeplinkUri() {
        return deeplinkUri;
    }

    public static void setDeeplinkUri(String uri) {
        deeplinkUri = uri == null ? "" : uri;
    }
}
