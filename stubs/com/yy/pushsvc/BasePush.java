// Stand-in for the maker's push SDK entry (com.yy.pushsvc.BasePush): it registers the host app's
// callbacks with YYPushCallBackManager, where YYPushMsgDispacher hands each push on to them; the push
// service is not rebuilt, so it keeps no setting, connects nowhere, registers no token and binds no
// account, and only logs what it is asked.
package com.yy.pushsvc;

import android.content.Context;

import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.IYYPushTokenCallback;
import com.yy.pushsvc.bridge.YYPushCallBackManager;
import com.yy.pushsvc.newregist.RegisterType;
import com.yy.pushsvc.template.TemplateConfig;

public class BasePush {
    private static final BasePush instance = new BasePush();

    private LogHandler logHandler;

    public static BasePush getInstance() {
        return instance;
    }

    public void setRegistType(RegisterType type) {
        log("registType " + type);
    }

    public void setLogHandler(LogHandler handler) {
        logHandler = handler;
    }

    public void setTemplateConfig(TemplateConfig config) {
    }

    /** Seconds between two syncs of the bound account's token. */
    public void setAccountSyncPeriod(int seconds) {
        log("accountSyncPeriod " + seconds);
    }

    public void setIRegistChannel(IRegistChannel channel) {
    }

    public void init(Context context, IYYPushTokenCallback tokenCallback, IPushCallback pushCallback) {
        YYPushCallBackManager.getInstance().setPushTokenCallBack(tokenCallback);
        YYPushCallBackManager.getInstance().setPushCallback(pushCallback);
        log("init");
    }

    public void bindAccount(String account, int type, String extra) {
        log("bindAccount " + type);
    }

    public void unBindAccount(String account) {
        log("unBindAccount");
    }

    private void log(String msg) {
        if (logHandler != null) {
            logHandler.log("BasePush " + msg);
        }
    }

    public interface LogHandler {
        void log(String msg);
    }
}
