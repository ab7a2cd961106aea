// Stand-in for the maker's push SDK (com.yy.pushsvc.bridge.YYPushCallBackManager): keeps the
// callbacks that the host app registers with the push SDK.
package com.yy.pushsvc.bridge;

public class YYPushCallBackManager {
    private static final YYPushCallBackManager instance = new YYPushCallBackManager();

    private volatile IPushCallback pushCallback;
    private volatile ITemplateManager templateManager;
    private volatile IYYPushTokenCallback pushTokenCallBack;

    public static YYPushCallBackManager getInstance() {
        return instance;
    }

    public IPushCallback getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(IPushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ITemplateManager getTemplateManager() {
        return templateManager;
    }

    public void setTemplateManager(ITemplateManager templateManager) {
        this.templateManager = templateManager;
    }

    public IYYPushTokenCallback getPushTokenCallBack() {
        return pushTokenCallBack;
    }

    public void setPushTokenCallBack(IYYPushTokenCallback pushTokenCallBack) {
        this.pushTokenCallBack = pushTokenCallBack;
    }
}
