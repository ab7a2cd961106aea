package com.bi.utils;

/**
 * Runtime permission requests; a request reports back through its callback.
 */
public class PermissionUtils {

    public static class Request {

        public interface Callback {
        }
    }
}
