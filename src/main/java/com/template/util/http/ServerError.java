/*
 * A RequestError built either empty or from the ResponseData that came back.
 */
package com.template.util.http;

public class ServerError extends RequestError {
    public ServerError() {
        super();
    }

    public ServerError(ResponseData responseData) {
        super(responseData);
    }
}
