package com.yy.bi.videoeditor.serverapi;

/**
 * The server's answer to an input's API request: code 0 is a success.
 */
public class ApiResult {
    public int code;
    public String message;
}
