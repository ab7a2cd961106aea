// Stand-in for the maker's push SDK (com.yy.pushsvc.services.report.PushHttpService): one HTTP
// request at a time to the push server. The push server is not rebuilt, so the request is built
// and none is sent: each one that passes onPrepare reports a failure (code 1) with no answer.
package com.yy.pushsvc.services.report;

public class PushHttpService {
    private volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    public void execute(IPushHttpReq req, IPushHttpRsp rsp) {
        running = true;
        try {
            req.onInit();
            if (req.onPrepare()) {
                req.getParam();
                rsp.onFailed(1, new PushHttpRspData(0, null));
            }
        } finally {
            running = false;
        }
    }

    public interface IPushHttpReq {
        void onInit();

        PushHttpReqData getParam();

        boolean onPrepare();
    }

    public interface IPushHttpRsp {
        void onSuccess(int requestTime, PushHttpRspData data);

        void onFailed(int requestTime, PushHttpRspData data);

        int onRspCheck(PushHttpRspData data);
    }

    public static class PushHttpReqData {
        public final boolean isTest;
        public final String url;
        public final String body;

        public PushHttpReqData(boolean isTest, String url, String body) {
            this.isTest = isTest;
            this.url = url;
            this.body = body;
        }
    }

    public static class PushHttpRspData {
        public final int statusCode;
        public final String result;

        public PushHttpRspData(int statusCode, String result) {
            this.statusCode = statusCode;
            this.result = result;
        }
    }
}
