package com.yy.bi.videoeditor.serverapi;

/**
 * The server's answer to an input's API request: code 0 is a success, and data holds the token
 * that query asks about.
 */
public class ApiResult {
    public int code;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return message;
    }

    public static class Data {
        public String token;
    }
}
