/*
 * An immutable pair of an SDK error code and message. toString gives both, as in Error{code=3,
 * message='timeout'}, the form the dispatcher's log lines print.
 */
package com.jalvivik.ok.gp.utils;

/**
 * An SDK error: a numeric code and its message.
 */
public class Error {
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message='" + message + "'}";
    }
}
