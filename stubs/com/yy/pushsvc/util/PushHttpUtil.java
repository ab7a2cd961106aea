// Stand-in for the maker's push SDK (com.yy.pushsvc.util.PushHttpUtil): posts to the push server.
// The push server is not rebuilt, so no request is sent: each post answers with no status (0) and
// says why.
package com.yy.pushsvc.util;

public class PushHttpUtil {

    public static PushHttpResp post(String url, String body, boolean testMode) {
        PushHttpResp resp = new PushHttpResp();
        resp.reason = "push server not rebuilt: " + url;
        return resp;
    }

    public static class PushHttpResp {
        public int statusCode;
        public String result;
        public String reason;
    }
}
