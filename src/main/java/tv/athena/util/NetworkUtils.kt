/*
 * Tracks the device's network state and answers queries about it. The first access to the object
 * registers a connectivity broadcast receiver. On each broadcast, the receiver refreshes a
 * volatile cached NetworkInfo, and while the network stays unavailable it keeps refreshing in a
 * cancellable coroutine. getNetworkType, getNetworkTypeName and isNetworkAvailable read through
 * that cache. The cache is refetched only when empty or no longer available-and-connecting.
 * isNetworkConnected and queryActiveNetworkInfo ask ConnectivityManager directly. RuntimeInfo must
 * already hold the app context before the first call, because the init block reads it.
 */
package tv.athena.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tv.athena.util.log.Logger

/**
 * 网络变化工具类
 *
 */
object NetworkUtils {
    /**
     * Created and registered once. The null check in registerNetWorkReceiver stops a second
     * registration.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * 缓存网络配置
     */
    @Volatile
    private var mActiveNetworkInfo: NetworkInfo? = null

    /**
     * 用于延时更新网络配置
     */
    private var connectJob: Job? = null

    /**
     * Runs on the first access to the object. If RuntimeInfo.setAppContext has not been called
     * yet, reading the lateinit context throws here.
     */
    init {
        registerNetWorkReceiver(RuntimeInfo.getAppContext())
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    @JvmStatic
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun getNetworkTypeName(context: Context): String {
        // Any code other than 1 to 4 becomes "unknown", including the default 5 and cases such as
        // an unlisted mobile subtype.
        return when (getNetworkType(context)) {
            1 -> "wifi"
            2 -> "2g"
            3 -> "3g"
            4 -> "4g"
            else -> "unknown"
        }
    }

    /**
     * 获取网络类型值
     *
     * @return 网络类型值：1 wifi，2 2g，3 3g，4 4g，5 未知
     */
    /**
     * The SIM's carrier as "CMCC", "UNICOM" or "CTL" from its operator code, or "" for any other.
     */
    @JvmStatic
    fun getOperator(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return when (tm.simOperator ?: "") {
            "46000", "46002", "46004", "46007", "46008" -> "CMCC"
            "46001", "46006", "46009" -> "UNICOM"
            "46003", "46005", "46011" -> "CTL"
            else -> ""
        }
    }

    /**
     * Classifies the cached active network. WiFi or WiMAX gives 1. For mobile, the subtype gives
     * 3, 2 or 4. No network, any other transport or an unlisted subtype keeps 5. For example,
     * TYPE_MOBILE with NETWORK_TYPE_HSPA gives 3.
     */
    @JvmStatic
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun getNetworkType(c: Context): Int {
        var netWorkType = 5
        // This may refresh the cache as a side effect if the cached entry is missing or stale.
        val networkInfo = getCachedNetworkInfo(c)
        if (networkInfo != null) {
            val type = networkInfo.type
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
                netWorkType = 1
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // mobile data
                val subtype = networkInfo.subtype
                //3G SUB TYPE
                if (subtype == TelephonyManager.NETWORK_TYPE_1xRTT ||
                        subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                        subtype == TelephonyManager.NETWORK_TYPE_EHRPD ||
                        subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        subtype == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                        subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        subtype == TelephonyManager.NETWORK_TYPE_HSPA ||
                        subtype == TelephonyManager.NETWORK_TYPE_HSPAP ||
                        subtype == TelephonyManager.NETWORK_TYPE_HSUPA) {
                    netWorkType = 3
                    //2G SUB TYPE
                } else if (subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                        subtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                        subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                        subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
                    netWorkType = 2
                } else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                    netWorkType = 4
                }
            }
        }
        return netWorkType
    }

    /**
     * network connected
     * just retuen network is connected
     * not include network is available and is network connectionected
     *
     * @param context context
     * @return whether br not network connected
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // Bypasses the cache, so it reflects the system state at this moment. Unlike
        // getActiveNetworkInfo2, it does not catch exceptions from the system service.
        val networkInfo = NetworkUtils.queryActiveNetworkInfo(context)
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * 优先从内存中获取网络信息
     *  如果没拿到再从COntextImpl中去拿
     * @param context context
     * @return NetworkInfo
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    private fun getCachedNetworkInfo(context: Context): NetworkInfo? {
        // The cached value is reused only while it is both available and connected-or-connecting.
        // Otherwise it is refetched, and the refetch may store null when there is no active
        // network.
        if (mActiveNetworkInfo == null) {
            mActiveNetworkInfo = getActiveNetworkInfo2(context)
        } else if (mActiveNetworkInfo!!.isAvailable && mActiveNetworkInfo!!.isConnectedOrConnecting()) {
            return mActiveNetworkInfo
        } else {
            mActiveNetworkInfo = getActiveNetworkInfo2(context)
        }
        return mActiveNetworkInfo
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun getActiveNetworkInfo2(context: Context?): NetworkInfo? {
        if (context != null) {
            try {
                return (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            } catch (ex: Throwable) {
                Logger.error("NetworkUtils", "error on getActiveNetworkInfo ", ex)
            }
        }
        return null
    }

    @SuppressLint("MissingPermission")
    fun queryActiveNetworkInfo(context: Context): NetworkInfo? {
        return (context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager).activeNetworkInfo
    }

    /**
     * 检查网络是否可用
     *
     * @param context context
     * @return 可用为true，不可用为false
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val connectivity = NetworkUtils.getCachedNetworkInfo(context)
        // Counts as available if connected, or if available and still connecting, so a link that
        // is coming up already passes.
        if (connectivity != null && (connectivity.isConnected ||
                        connectivity.isAvailable && connectivity.isConnectedOrConnecting)
        ) {
            return true
        }
        // Logs why the check failed. For example: "network type = 1, available,  not connected,
        // not isConnectedOrConnecting". With no active network it logs "no active network".
        Logger.error(
            "NetworkUtils", "isNetworkAvailable network info" + (if (connectivity != null) ("network type = " + connectivity.type + ", " +
                    (if (connectivity.isAvailable) "available" else "inavailable") + ", " +
                    (if (connectivity.isConnected) "" else "not") + " connected" + ", " +
                    (if (connectivity.isConnectedOrConnecting) "" else "not") + " isConnectedOrConnecting")
            else "no active network"), null
        )
        return false
    }

    /**
     * 网络变化回调
     *
     * @param context context
     */
    @RequiresPermission(allOf = ["android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE"])
    private fun onNetConnectChanged(context: Context) {
        // Refreshes the cache first so that the availability check below reads fresh data rather
        // than the pre-change value.
        NetworkUtils.updateNetworkInfo(context)
        // Cancels any retry left from an earlier broadcast, so only the latest change drives the
        // refresh loop.
        connectJob?.cancel()
        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger.info("NetworkUtils", "Network connected changed, updated NetworkInfo")
            return
        }
        // 这里更新失败的话按递增间隔重试，间隔依次为 5s 10s 15s 15s，最长 15s
        connectJob = GlobalScope.launch {
            var time = 5000L
            val maxTime = 15000L
            val retryTimes = 4
            for (i in 0 until retryTimes) {
                // The isActive check lets a cancellation from a newer broadcast end the loop
                // between iterations. delay is also cancellable.
                if (isActive) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Once the network is available, each later iteration refreshes the cache
                        // again without waiting, until all four iterations are used.
                        NetworkUtils.updateNetworkInfo(context)
                    } else {
                        // No retry message is logged before the last wait, since no attempt
                        // follows it.
                        if (i < retryTimes - 1) {
                            Logger.info("NetworkUtils", "retry after $time ms")
                        }
                        delay(time)
                        // Trace: time goes 5000 → 5000·1+5000 = 10000 → 10000·2+5000 = 25000,
                        // capped at 15000 → stays at 15000.
                        time = (time * (i + 1) + 5000L).coerceAtMost(maxTime)
                    }
                }
            }
        }
    }

    /**
     * 注册网络状态变化的观察者
     *
     * @param context context
     */
    private fun registerNetWorkReceiver(context: Context) {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                // 发生网络状态变化
                override fun onReceive(context: Context, intent: Intent) {
                    onNetConnectChanged(context)
                }
            }
            // 任何网络发生变化都广播
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            // This is registered on the application context passed from init, so it lives as long
            // as the process. It is never unregistered here.
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * 更新网络配置信息
     * @param context context
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun updateNetworkInfo(context: Context?) {
        if (context == null) {
            return
        }
        // Overwrites the cache unconditionally, even with null when there is no active network.
        mActiveNetworkInfo = getActiveNetworkInfo2(context)
    }
}
