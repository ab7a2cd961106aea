package com.dralavo.net.wup.converter;

/**
 * One WUP answer: the server's result code (negative on failure) and the decoded response struct.
 */
public class WupResult<T> {
    public int code;
    public T data;
}
