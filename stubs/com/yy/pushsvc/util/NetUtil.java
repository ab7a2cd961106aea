// Stand-in for the maker's push SDK (com.yy.pushsvc.util.NetUtil): the network type, handed on to
// the SDK helper that asks ConnectivityManager.
package com.yy.pushsvc.util;

import android.content.Context;

import com.yy.mobile.util.NetworkUtils;

public class NetUtil {
    public static int getNetWorkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
