package lib.common.account.entity;

/**
 * One third-party sign-in: the platform (5 Facebook, 6 Google) and the id of the caller that asked.
 */
public class ThirdPartyLoginRequest {
    private int loginType;
    private int callbackId;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }
}
