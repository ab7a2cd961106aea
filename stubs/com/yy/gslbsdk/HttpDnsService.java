// Stand-in for the maker's GSLB HTTP-DNS service (com.yy.gslbsdk.HttpDnsService): its servers are
// not rebuilt, so each host is looked up through the system resolver, and the service reports no
// SDK version.
package com.yy.gslbsdk;

import android.content.Context;

import com.yy.gslbsdk.thread.ThreadPoolMgr;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HttpDnsService {
    public static final int ERROR_UNKNOWN_HOST = 1;
    public static final int SOURCE_SYSTEM_DNS = 2;

    private static HttpDnsService sService;

    private GslbEvent.GslbEventListener mListener;

    public static synchronized HttpDnsService getService(Context context, String appId,
            ThreadPoolMgr.ITaskExecutor executor, String deviceId, boolean localize) {
        if (sService == null) {
            sService = new HttpDnsService();
        }
        return sService;
    }

    public void setGslbEventMessager(GslbEvent.GslbEventListener listener) {
        mListener = listener;
    }

    public void setPreResolveAfterNetworkChanged(boolean enable) {
    }

    public void setLogEnabled(boolean enable) {
    }

    public DnsResultInfo getIpsByHost(String host) {
        DnsResultInfo info = new DnsResultInfo();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            info.mIps = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                info.mIps[i] = addresses[i].getHostAddress();
            }
            info.mDataSource = SOURCE_SYSTEM_DNS;
        } catch (UnknownHostException e) {
            info.mErrorCode = ERROR_UNKNOWN_HOST;
            if (mListener != null) {
                mListener.onMessage("unknown host " + host);
            }
        }
        return info;
    }

    public String getSdkVersion() {
        return null;
    }
}
