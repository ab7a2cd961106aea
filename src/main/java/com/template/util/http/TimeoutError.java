/*
 * A RequestError built either empty or wrapping the Throwable that caused it.
 */
package com.template.util.http;

public class TimeoutError extends RequestError {
    public TimeoutError() {
        super();
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
