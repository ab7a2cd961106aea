package com.template.util.http;

/**
 * A server reply: code 0 is success, msg tells why otherwise, and data holds the payload.
 */
public class HttpResult<T> implements IHttpResult {
    public int code;
    public String msg;
    public T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg=" + msg + "}";
    }
}
