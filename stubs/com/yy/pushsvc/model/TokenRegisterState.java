// Stand-in for the maker's push SDK (com.yy.pushsvc.model.TokenRegisterState): the registration
// states of the vendor push channels, which the SDK reports; reporting is not rebuilt, so it keeps
// none.
package com.yy.pushsvc.model;

public class TokenRegisterState {
    private static final TokenRegisterState instance = new TokenRegisterState();

    public static TokenRegisterState getInstance() {
        return instance;
    }

    public void addRegisterTokenState(String channelType, boolean success, String code, String reason, String state) {
    }
}
