package app.http;

/**
 * The tag that the HTTP module's requests log under.
 */
public final class RequestLog {
    public static final RequestLog log = new RequestLog();

    public String tag() {
        return "HttpManager";
    }
}
