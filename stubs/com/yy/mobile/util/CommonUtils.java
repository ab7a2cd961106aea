// Stand-in for the maker's SDK class com.yy.mobile.util.CommonUtils (not served by any registry):
// the request trace id and the server environment header.
package com.yy.mobile.util;

import java.util.UUID;

public class CommonUtils {

    /** A fresh id for each request, so that the server can trace it. */
    public static String getCommonTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Release builds ask for no test environment: the server answers from production. */
    public static String getServerEnv() {
        return "";
    }
}
