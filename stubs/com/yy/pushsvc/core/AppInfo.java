// Stand-in for the maker's push SDK (com.yy.pushsvc.core.AppInfo): the push SDK is not rebuilt,
// so it names no analytics key and no SDK version.
package com.yy.pushsvc.core;

public class AppInfo {
    public static final String HIIDO_APP_KEY = "";

    public static String getYYPushVersion() {
        return "";
    }
}
