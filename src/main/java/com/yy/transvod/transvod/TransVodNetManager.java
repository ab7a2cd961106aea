/*
 * Watches connectivity broadcasts for one TransVodMgr and turns each change into a network code
 * that the manager forwards to its proxy. init registers the receiver and starts a single-thread
 * executor. Each broadcast queues work on that executor, and the work checks the registered flag
 * under the mRegistered lock before reading the active network, so work left in the queue after
 * deInit does nothing. deInit unregisters the receiver at once and shuts the executor down later
 * on the main thread. The static helpers query the Wi-Fi, telephony, connectivity and activity
 * services directly and need no instance.
 */
package com.yy.transvod.transvod;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.transvod.utils.TLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TransVodNetManager {
    public static final String TAG = TransVodNetManager.class.getSimpleName();
    /**
     * Runs on the main looper; deInit uses it to shut the executor down on the main thread instead
     * of the caller's thread.
     */
    public static final Handler gMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the connectivity manager and active network from the last doUpdateNetInfo call. Both
     * fields are static, so every instance shares them and each update overwrites them.
     */
    public static ConnectivityManager connectivityManager = null;
    public static NetworkInfo info = null;
    /**
     * Serves both as the flag and as the monitor for the lock. init, deInit and each queued update
     * synchronize on it, so an update and the unregistering in deInit never overlap.
     */
    public AtomicBoolean mRegistered = new AtomicBoolean(false);
    public Context mContext = null;
    public ExecutorService mExecutorSvc = null;
    public TransVodMgr mTransVodMgr = null;
    /**
     * These four fields hold the last Wi-Fi state, SIM state, operator code and ISP seen by
     * getISPType. They are used only to log a line when one of them changes.
     */
    public static int currWifiState;
    public static int currSimState;
    public static String currOp = "";
    public static int currIsp;

    public BroadcastReceiver mNetReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            TLog.info("[tinyvideo]", "[netrecv] NetworkStateService onReceive pid " + Thread.currentThread().getId());
            String action = intent.getAction();
            // Only connectivity broadcasts lead to an update; the filter in init registers no
            // other action.
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                TLog.info("[tinyvideo]", "[netrecv]  current network connectivity action begin");
                // For this registerReceiver overload the broadcast arrives on the main thread, and
                // updateNetInfo moves the real work to the executor.
                updateNetInfo();
                TLog.info("[tinyvideo]", "[netrecv] current network connectivity action end");
            }
        }
    };

    public TransVodNetManager(Context context, TransVodMgr mgr){
        mContext = context;
        mTransVodMgr = mgr;
    }

    public void init(){
        TLog.info("[tinyvideo]", "[netrecv] TransVodNetManager.setup");
        // With a null context nothing is registered and no executor is created, so updateNetInfo
        // never queues work.
        if(mContext != null){
            synchronized (mRegistered) {
                // After a successful init, repeated calls do nothing until deInit clears the flag.
                if (!mRegistered.get()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    mContext.registerReceiver(mNetReceiver, filter);

                    // One worker thread runs the updates in broadcast order.
                    mExecutorSvc = Executors.newSingleThreadExecutor();
                    mRegistered.set(true);
                    TLog.info("[tinyvideo]", "[netrecv] TransVodNetManager.setup done");
                }
            }
        }
    }

    public void deInit() {
        TLog.info("[tinyvideo]", "[netrecv] TransVodNetManager deInit ");
        if (mContext != null) {
            final ExecutorService executorSvc;
            synchronized (mRegistered) {
                // The executor is captured inside the lock, so the posted task shuts down this
                // executor even if init has since run again and replaced it.
                executorSvc = mExecutorSvc;
                if (mRegistered.get()) {
                    mRegistered.set(false);
                    // The receiver is unregistered and the flag cleared under the lock, so any
                    // update still in the queue sees false and returns without notifying.
                    mContext.unregisterReceiver(mNetReceiver);
                }
            }

            gMainHandler.post(new Runnable() {
                public void run() {
                    if (executorSvc == null) {
                        return;
                    }
                    // shutdownNow interrupts a running update and drops the queued ones.
                    executorSvc.shutdownNow();
                    synchronized (mRegistered) {
                        // Cleared only if init has not since installed a new executor.
                        if (mExecutorSvc == executorSvc) {
                            mExecutorSvc = null;
                        }
                    }
                }
            });
        }
    }

    /*
    获取网络运营商
     */
    public static int getISPType(Context context) {
        // Returns 0 (AUTO_DETECT) whenever the Wi-Fi radio is enabled, without looking at the SIM.
        // Otherwise, when the SIM is ready, the operator code is mapped to an ISPType. For
        // example, op "46001" with a ready SIM gives CNC (2), while an unlisted code or a SIM that
        // is not ready gives 0. Any exception is logged and the value reached so far is returned.
        int isp = 0;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifi != null){
                int state = wifi.getWifiState();
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    if (currWifiState != state) {
                        TLog.info("[tinyvideo]", "[netrecv] TransVodNetManager::getISPType: wifiState:"+state);
                        currWifiState = state;
                    }
                    return isp;
                }
            }

            TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = teleManager.getSimOperator();
            int simState = teleManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_READY) {
                if(op.equals("46000") || op.equals("46002") || op.equals("46007") || op.equals("46020")) { //china mobile
                    isp = ISPType.MOB;
                } else if (op.equals("46001") || op.equals("46006")) { // china unicom
                    isp = ISPType.CNC;
                } else if (op.equals("46003") || op.equals("46005")) { //china telecom
                    isp = ISPType.CTL;
                }
            }

            // Logs and records the new values only when the SIM state, operator or result differs
            // from the last call.
            if ((currSimState != simState) || !TextUtils.equals(currOp, op) || (currIsp != isp)) {
                TLog.info("[tinyvideo]", "[netrecv] TransVodNetManager::getISPType: state:"+simState+", op:"+op+", isp:"+isp);
                currSimState = simState;
                currOp = op;
                currIsp = isp;
            }
        } catch (Exception e) {
            TLog.info("[tinyvideo]", "TransVodNetManager::getISPType: Exception:"+e.getMessage());
        }

        return  isp;
    }

    /**
     * Runs on the executor with the mRegistered lock held. Wi-Fi sends 0, mobile sends the
     * getSubNetType code (3, 4, 5 or 1), and no available network sends 2. Any other connection
     * type is only logged and sends nothing.
     */
    public static void doUpdateNetInfo(Context context, TransVodMgr mgr) {
        TLog.info("[tinyvideo]", "[netrecv] doUpdateNetInfo");

        // A null context ends the call before any notification; with a non-null context, mgr must
        // be non-null.
        if (context == null) {
            return;
        }

        TLog.info("[tinyvideo]", "[netrecv] doUpdateNetInfo, getActiveNetworkInfo begin");
        // Stores into the static fields shared by every instance.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = connectivityManager.getActiveNetworkInfo();
        TLog.info("[tinyvideo]", "[netrecv] doUpdateNetInfo, getActiveNetworkInfo end");
        int type;
        if (info != null && info.isAvailable()) {
            type = info.getType();
            if(type == ConnectivityManager.TYPE_WIFI){
                mgr.notifyNetChange(0);
                TLog.info("[tinyvideo]", "[netrecv] current network: " + info.getTypeName());
            }else if(type == ConnectivityManager.TYPE_MOBILE){
                // For an LTE connection getSubNetType returns 5, and notifyNetChange passes 5 on
                // to the proxy.
                byte mobileNetType =  getSubNetType(context);
                mgr.notifyNetChange(mobileNetType);
                TLog.info("[tinyvideo]", "[netrecv] current network: " + info.getTypeName() + ", mobileNetType:"+mobileNetType);
            }else{
                TLog.info(TAG, "[netrecv] current network: " + info.getTypeName());
            }
        }else{
            TLog.info("[tinyvideo]", "[netrecv] current network No usable network!!");
            mgr.notifyNetChange(2);
        }
        return;
    }

    /*
    更新网络状态
     */
    public void updateNetInfo() {
        TLog.info("[tinyvideo]", "[netrecv]  updateNetInfo");
        // Reads mExecutorSvc once into a local, so the null check and the submit use the same
        // reference even if deInit clears the field meanwhile.
        ExecutorService executorSvc = mExecutorSvc;
        if (executorSvc != null) {
            executorSvc.submit(new Runnable() {
                @Override
                public void run() {
                    // Holding the lock for the whole update keeps deInit from unregistering in the
                    // middle of it. The flag check drops work that was queued before deInit ran.
                    synchronized (mRegistered) {
                        if (!mRegistered.get()) {
                            return;
                        }
                        doUpdateNetInfo(mContext, mTransVodMgr);
                    }
                }
            });
        }
    }

    /**
     * Coarser than doUpdateNetInfo: mobile is always 1 rather than a generation code, and any type
     * other than Wi-Fi or mobile gives 127. No network still gives 2 and Wi-Fi gives 0.
     */
    public static byte getNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context. CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            // 没有网络
            return 2;
        }
        if(info.getType() == ConnectivityManager.TYPE_WIFI){
           return 0;
        }else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
            return 1;
        }
        return 127;
    }

    /**
     * Returns each listed TelephonyManager network type constant unchanged, and maps unknown or
     * unlisted types to 0.
     */
    public static int getTelephoneNetType(Context context){
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int netType = mTelephonyManager.getNetworkType();
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return TelephonyManager.NETWORK_TYPE_GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return TelephonyManager.NETWORK_TYPE_EDGE;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return TelephonyManager.NETWORK_TYPE_UMTS;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return TelephonyManager.NETWORK_TYPE_CDMA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return TelephonyManager.NETWORK_TYPE_EVDO_0;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return TelephonyManager.NETWORK_TYPE_EVDO_A;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return TelephonyManager.NETWORK_TYPE_1xRTT;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return TelephonyManager.NETWORK_TYPE_HSDPA;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return TelephonyManager.NETWORK_TYPE_HSUPA;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return TelephonyManager.NETWORK_TYPE_HSPA;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TelephonyManager.NETWORK_TYPE_IDEN;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return TelephonyManager.NETWORK_TYPE_EVDO_B;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TelephonyManager.NETWORK_TYPE_LTE;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return TelephonyManager.NETWORK_TYPE_EHRPD;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TelephonyManager.NETWORK_TYPE_HSPAP;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
        }
        return  0;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is missing, or when a query
     * throws. Otherwise it returns the SSID as the platform reports it.
     */
    public static String getWiFiSsid(Context context) {
        String id = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
                return id;
            }
            id = wifiManager.getConnectionInfo().getSSID();
        } catch (Exception e) {
            TLog.info("[tinyvideo]", "[netrecv] getWiFiSsid exception, message=" + e.toString());
        }
        return id;
    }

    /**
     * Treats the 2G-class types and iDEN as slow and every listed 3G or LTE type as fast; unknown
     * or unlisted types count as slow.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; //~ 50-100kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; //~ 14-64kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; //~ 50-100kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; //~ 400-1000kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; //~ 600-1400kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; //~ 100kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; //~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; //~ 700-1700kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true; //~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; //~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true; //~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true; //~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true; //~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false; //~25 kbps
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true; //~ 10+ Mbps
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns the mobile generation code used by doUpdateNetInfo: 3 for 2G-class types and iDEN, 4
     * for 3G-class types, 5 for LTE, and 1 for unknown or unlisted types. None of these codes is
     * the 0 or 2 that doUpdateNetInfo sends for Wi-Fi and for no network.
     */
    public static byte getSubNetType(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 3; //2g
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 4; //3g
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3; //~25 kbps
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5; //4g
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 1;
            default:
                return 1;
        }
    }
    /**
     * 判断apk是否位于前台
     */
    public static Boolean isForeGround(Context context) {
        // Returns true only when this app's process is listed with foreground importance. It
        // returns false when the process is listed with any other importance or is not found.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //获取应用程序管理器
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses(); //获取正在运行的进程
        for (ActivityManager.RunningAppProcessInfo info : infoList) {
            if (info.processName.equals(context.getPackageName())) { //遍历寻找自己的APK进程
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) // 判断当前进程的重要性
                {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Holds the byte codes that getISPType returns; AUTO_DETECT (0) is also the result whenever no
     * carrier is matched.
     */
    public class ISPType {
        public static final byte AUTO_DETECT = 0;
        public static final byte CTL = 1;   // 中国电信
        public static final byte CNC = 2;   // 中国网络
        public static final byte MOB = 32;  // 中国移动
    }

}
