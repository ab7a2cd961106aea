// Stand-in for the OkSpin offer-wall SDK's com.jalvivik.ok.gp.code.PlatformBridge (an ad SDK, not
// rebuilt): the SDK's native side of its web page; it only makes the bound screen the SDK's
// current activity.
package com.jalvivik.ok.gp.code;

import com.jalvivik.ok.gp.utils.SpinEnvironment;

public class PlatformBridge {
    private static final PlatformBridge instance = new PlatformBridge();

    public static PlatformBridge getInstance() {
        return instance;
    }

    public void bindActivity(InitCallback callback) {
        SpinEnvironment.Singleton.setActivity(callback.getActivity());
    }
}
