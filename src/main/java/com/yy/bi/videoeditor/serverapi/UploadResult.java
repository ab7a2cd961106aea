package com.yy.bi.videoeditor.serverapi;

/**
 * The server's answer to a file upload: on success (code 0) data holds the file's url.
 */
public class UploadResult {
    public int code;
    public String message;
    public Data data;

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public static class Data {
        public String url;
    }
}
