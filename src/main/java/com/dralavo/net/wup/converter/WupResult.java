package com.dralavo.net.wup.converter;

/**
 * One WUP answer: the server's result code (negative on failure) and the decoded response struct.
 */
public class WupResult<T> implements WupResponse {
    public int code;
    public T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Object getData() {
        return data;
    }
}
