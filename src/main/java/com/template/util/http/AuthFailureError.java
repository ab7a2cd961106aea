/*
 * A RequestError type that can carry the response data behind it.
 */
package com.template.util.http;

public class AuthFailureError extends RequestError {
    public AuthFailureError() {
        super();
    }

    public AuthFailureError(ResponseData responseData) {
        super(responseData);
    }
}
