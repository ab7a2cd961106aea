/*
 * Pairs a request's body content with its header list behind plain getters.
 */
package app.http;

import app.net.body.Content;

public class RequestContext {

    public Content info;

    public HeaderList headers;

    public Content getInfo() {
        return info;
    }

    public HeaderList getHeaders() {
        return headers;
    }
}
