/*
 * Holds process-wide static DNS state and resolves host names through the GSLB HttpDnsService.
 * setContext copies the application context and resolver settings into the shared mPlayerConfig
 * once, and creates the shared event listener. clearData drops the context so that setContext runs
 * again. The version query and both lookups get the service through getGslbService while holding
 * mLock, so queries run one at a time. Each result is encoded as a string and returned as bytes.
 */
package com.yy.transvod.transvod;

import android.content.Context;
import android.util.Log;

import com.yy.gslbsdk.DnsResultInfo;
import com.yy.gslbsdk.GslbEvent;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.gslbsdk.thread.ThreadPoolMgr;
import com.yy.transvod.download.IDownloadManager;
import com.yy.transvod.utils.TLog;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.ArrayList;
import java.util.List;

public class DnsProxy {
    /**
     * Receives messages from the GSLB SDK and writes each one to TLog at info level;
     * getGslbService installs the single shared instance on every service it returns.
     */
    public static class GslbDnsEvent implements GslbEvent.GslbEventListener {

        @Override
        public void onMessage(String msg) {
            TLog.info(this, msg);
        }
    }

    /**
     * Holds the application context rather than the caller's context, so this static field never
     * keeps an Activity alive. It is null until setContext runs and null again after clearData,
     * and it is passed as is to HttpDnsService.getService.
     */
    public static Context mApplicationContext = null;
    public static GslbDnsEvent sGslbDnsEvent = null;
    /**
     * Holds the shared resolver settings, which setContext fills field by field. clearData leaves
     * them in place, and getGslbService may replace an empty mGslbAppId with the default.
     */
    public static YYPlayerProtocol.PlayerConfig mPlayerConfig = new YYPlayerProtocol.PlayerConfig();

    /**
     * Guards the one-time creation of sGslbDnsEvent and serializes every service query in
     * getSdkVersion, getHostByName and getByNameWithReqId.
     */
    public static Object mLock = new Object();
    public static final boolean USE_SMART_DNS = false;
    public static final boolean USE_GSLB_DNS = false;

    public DnsProxy() {
    }

    public static native void nativeClassInit();

    /**
     * Cleared only by clearData, which lets the next setContext call copy a fresh context and
     * config.
     */
    public static boolean IS_INIT = false;
    // 在初始化对象的时候加载调用
    public static void setContext(Context context,YYPlayerProtocol.PlayerConfig cfg){
        // Only the first call after start or after clearData copies the config. Later calls, from
        // either overload, are ignored even if their values differ, because both overloads share
        // IS_INIT.
        if (false == IS_INIT) {
            mApplicationContext = context.getApplicationContext();
            mPlayerConfig.mGslbAppId = cfg.mGslbAppId;
            mPlayerConfig.mDeviceId = cfg.mDeviceId;
            mPlayerConfig.mExecutor = cfg.mExecutor;
            mPlayerConfig.mLocalize = cfg.mLocalize;
            // The listener is created at most once per process; clearData does not reset it, so
            // later initializations reuse the same instance.
            synchronized (mLock) {
                if (sGslbDnsEvent == null) {
                    sGslbDnsEvent = new GslbDnsEvent();
                }
            }
            IS_INIT = true;
        }
    }

    /**
     * Takes the context and settings from a download manager configuration instead of a player
     * config. Cfg.mApplicationContext must be non-null, otherwise the call throws
     * NullPointerException.
     */
    public static void setContext(IDownloadManager.DownloadManagerConfigure Cfg) {
        if (false == IS_INIT) {
            mApplicationContext = Cfg.mApplicationContext.getApplicationContext();
            mPlayerConfig.mGslbAppId = Cfg.mGslbAppId;
            mPlayerConfig.mDeviceId = Cfg.mDeviceId;
            mPlayerConfig.mExecutor = Cfg.mExecutor;
            mPlayerConfig.mLocalize = Cfg.mLocalize;

            synchronized (mLock) {
                if (sGslbDnsEvent == null) {
                    sGslbDnsEvent = new GslbDnsEvent();
                }
            }
            IS_INIT = true;
        }
    }

    public static void release() {
    }

    /**
     * Resets only the context and the init flag. mPlayerConfig and sGslbDnsEvent keep their values
     * until a later setContext overwrites the config.
     */
    public static void clearData() {
        mApplicationContext = null;
        IS_INIT = false;
    }

    public static void setUUid(String uuid) {
    }

    public static void setHttpDnsAddr(String addrs, String backupAddr) {
        String[] ipList = addrs.split(",");
        if (ipList == null || ipList.length <= 0) {
            return;
        }

        List<String> ipStringList = new ArrayList<String>();
        for (String ip : ipList) {
            ipStringList.add(ip);
        }
    }

    public static void setDnsCacheExpireTimeMs(long e) {
    }

    public static void setDnsCacheExpireTimeMs(String cacheHost, long e) {
    }

    public static void setCacheMaxExpireTime(long e) {
    }

    public static void setDefaultHttpDnsAddr(boolean isDomestic) {
    }

    public static long getNextRequstId() {
        return 0;
    }

    public static void cancelRequest(String cacheHost, long requestId) {
    }

    /**
     * Returns the SDK version as bytes in the platform default charset, or null when the service
     * reports no version.
     */
    public static byte[] getSdkVersion() {
        String version = null;
        synchronized (mLock) {
            version = getGslbService().getSdkVersion();
        }

        if (version == null) {
            return null;
        } else {
            return version.getBytes();
        }
    }

    public static void csDnsSetHostCacheExpireTime(String cacheHost, long expireMs) {
    }

    public static HttpDnsService getGslbService() {
        // An empty or missing app id falls back to "transvod". The fallback is written back into
        // the shared config, so later calls see it too.
        if (mPlayerConfig.mGslbAppId == null || mPlayerConfig.mGslbAppId.length() == 0) {
            mPlayerConfig.mGslbAppId = "transvod";
        }
        // mExecutor must be null or implement ThreadPoolMgr.ITaskExecutor, otherwise the cast
        // throws ClassCastException.
        HttpDnsService service = HttpDnsService.getService(mApplicationContext,
                mPlayerConfig.mGslbAppId, (ThreadPoolMgr.ITaskExecutor) mPlayerConfig.mExecutor,
                mPlayerConfig.mDeviceId,mPlayerConfig.mLocalize);
        // The listener, pre-resolve and logging settings are applied again on every call, so each
        // caller gets a service configured the same way.
        service.setGslbEventMessager(sGslbDnsEvent);
        service.setPreResolveAfterNetworkChanged(true);
        service.setLogEnabled(true);
        return service;
    }

    public static byte[] getHostByName(String cacheHost, long requestId, int netType) {
        String finalResult = new String();

        synchronized (mLock) {
            DnsResultInfo ret = getGslbService().getIpsByHost(cacheHost);
            if (ret.mErrorCode == 0) {
                finalResult += "success|";
                for (String ip : ret.mIps) {
                    finalResult += ip + ",";
                }
                finalResult += "|" + ret.mDataSource;
            } else {
                finalResult += "fail" +"|" + ret.mErrorCode;
            }
        }
        Log.i("gslbdns","getHostByname ret ="+finalResult);
        return finalResult.getBytes();
    }

    /**
     * Produces the same encoded string as getHostByName for the same lookup result; only the log
     * text differs.
     */
    public static byte[] getByNameWithReqId(String cacheHost, long requestId,
                                            int retryCount, long withTimeout) {
        String finalResult = new String();

        synchronized (mLock) {
            DnsResultInfo ret = getGslbService().getIpsByHost(cacheHost);
            if (ret.mErrorCode == 0) {
                finalResult += "success|";
                for (String ip : ret.mIps) {
                    finalResult += ip + ",";
                }
                finalResult += "|" + ret.mDataSource;
            } else {
                finalResult += "fail" +"|" + ret.mErrorCode;
            }
        }
        Log.i("gslbdns","getByNameWithReqId ret ="+finalResult);
        return finalResult.getBytes();
    }

    public static byte[] getClientWanIp() {
        return null;
    }
}
