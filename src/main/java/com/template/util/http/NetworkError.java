/*
 * A RequestError type, created bare or wrapping the failure that caused it.
 */
package com.template.util.http;

public class NetworkError extends RequestError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
