package com.yy.bi.videoeditor.serverapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to a query by token: code 0 is a success; while the input is still being
 * made, data asks to query again after retry_after seconds, else data.result holds the results.
 */
public class QueryResponse {
    public int code;
    public String message;
    public Data data;

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /** An answer that either asks for a retry or carries the results. */
    public boolean isValid() {
        return data != null && (data.retryAfter > 0 || data.result != null);
    }

    public int retryAfterSeconds() {
        return data != null ? data.retryAfter : 0;
    }

    public static class Data {
        @SerializedName("retry_after")
        public int retryAfter;
        public Result result;
    }

    public static class Result {
        @SerializedName("result_params")
        public List<ResultParam> resultParams;
    }

    /** One output of the server by name; code 0 means it was made. */
    public static class ResultParam {
        public String name;
        public String value;
        public int code;

        public boolean isSuccess() {
            return code == 0;
        }
    }
}
