// Stand-in for the maker's push SDK (com.yy.pushsvc.newregist.RegisterManager): the push SDK's
// registration is not rebuilt; the app registers on the default platform, not the biz platform.
package com.yy.pushsvc.newregist;

public class RegisterManager {
    private static final RegisterManager instance = new RegisterManager();

    public static RegisterManager getInstance() {
        return instance;
    }

    public boolean isBizPlatformType() {
        return false;
    }
}
