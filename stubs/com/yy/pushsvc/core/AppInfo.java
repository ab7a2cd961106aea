// Stand-in for the maker's push SDK (com.yy.pushsvc.core.AppInfo): the push SDK is not rebuilt,
// so it names no analytics key and no SDK version, and its push server hosts are this machine.
package com.yy.pushsvc.core;

import com.dralavo.commonutil.system.RuntimeContext;
import com.yy.pushsvc.util.AppRuntimeUtil;

public class AppInfo {
    public static final String HIIDO_APP_KEY = "";

    private static final AppInfo instance = new AppInfo();

    public static AppInfo instance() {
        return instance;
    }

    public static String getYYPushVersion() {
        return "";
    }

    public static int getYYPushVersionNo() {
        return 0;
    }

    public static String getAppVersion() {
        return AppRuntimeUtil.getAppVersion(RuntimeContext.getApplicationContext());
    }

    public OptionConfig getOptConfig() {
        return OptionConfig.instance();
    }

    public String getTestIP() {
        return "localhost";
    }

    public String getOfficialHost() {
        return "localhost";
    }

    /** The push server's domain to resolve; the stand-in resolves and connects to none. */
    public void setDNSName(android.content.Context context, String dnsName) {
    }
}
