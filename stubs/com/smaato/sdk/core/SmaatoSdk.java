// Stand-in for the Smaato ad SDK (com.smaato.sdk.core.SmaatoSdk): ad networks are not rebuilt, so
// starting it loads nothing and no ad is ever filled.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private SmaatoSdk() {
    }

    public static String getVersion() {
        return "0-stand-in";
    }

    public static void init(Application application, Config config, String publisherId) {
    }
}
