// Stand-in for the maker's analytics SDK (com.yy.hiidostatis.inner.util.hdid.DeviceProxy): the
// analytics device id; the SDK is not rebuilt, so the system's Android id stands for it.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.provider.Settings;

public class DeviceProxy {

    public static String getHdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
