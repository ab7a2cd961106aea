package com.dralavo.net.wup.converter;

/**
 * A WUP answer read without its struct type: the server's result code and the decoded struct.
 */
public interface WupResponse {
    int getCode();

    Object getData();
}
