// Stand-in for the maker's push SDK (com.yy.pushsvc.newregist.RegisterManager): the push SDK's
// registration is not rebuilt; the app registers on the default platform, not the biz platform,
// and the tokens and message events it is told of are kept nowhere.
package com.yy.pushsvc.newregist;

public class RegisterManager {
    private static final RegisterManager instance = new RegisterManager();

    public static RegisterManager getInstance() {
        return instance;
    }

    public boolean isBizPlatformType() {
        return false;
    }

    public void onRegToken(String type, String token) {
    }

    public void onMsgArrived(String pushId, String msgId, String channelType) {
    }

    public void onMsgShow(String pushId, String msgId, String channelType) {
    }

    public void onMsgClick(String pushId, String msgId, String channelType) {
    }
}
