// Stand-in for the maker's SDK class com.yy.mobile.util.DeviceUtils (not served by any registry):
// the device model, Android version and system language.
package com.yy.mobile.util;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
