/*
 * Collects analytics events, stamps each with user, country, time, device, OS and network fields,
 * and sends it through ReportService when online or stores it in a local cache when offline. init
 * must run first: it sets the application context, creates the cache and registers this object as
 * a connectivity receiver. Send results come back through the two Consumer classes, which cache
 * the event when the server code is negative or the call errors. When connectivity changes and a
 * network is available, the network label is refreshed and a background task re-sends cached
 * events, removing accepted ones and marking the rest failed.
 */
package com.ai.fly.base.report

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import app.base.network.OkHttpEventListener
import app.base.network.report.cache.PlayerAbnormalOperation
import app.util.common.thread.TaskExecutor
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.service.ReportService
import com.ai.fly.login.LoginService
import com.yy.mobile.util.NetworkUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import okhttp3.OkHttpClient
import tv.athena.core.axis.Axis

/**
 * A single shared instance is both the reporting entry point and the broadcast receiver, so init
 * registers this same object with the system.
 */
object ReportHelper : BroadcastReceiver() {

    /**
     * Stays null until init runs; getActiveNetwork then returns null, so getNetType gives unknown.
     */
    private var appContext: Application? = null

    /**
     * SimpleDateFormat is not thread-safe, so reportData formats under a lock on this instance.
     */
    private val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * Set before the first registration and never cleared, so repeated init calls register the
     * receiver only once.
     */
    private var hasRegister = false

    /**
     * 缓存数据库
     */
    private var dbLogManager: PlayerAbnormalOperation? = null

    /**
     * Volatile so a value written on the TaskExecutor thread is seen by other threads.
     */
    @Volatile
    private var isUploading = false

    /**
     * Network label reused by reportData, computed on the first report and refreshed by onReceive
     * on each connectivity change.
     */
    private var netType : String? = null

    /**
     * A null builder is ignored.
     */
    fun configureBuilder(okBuilder: OkHttpClient.Builder?) {
        okBuilder?.let {

            it.eventListener(OkHttpEventListener);
        }
    }

    /**
     * Returns null when no network is active, or before init, where casting the null service
     * throws and the error is swallowed.
     */
    private fun getActiveNetwork(): NetworkInfo? {
        var networkInfo: NetworkInfo? = null
        try {
            val connectivityManager =
                appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkInfo = connectivityManager.activeNetworkInfo
        } catch (e: Throwable) {
        }
        return networkInfo;
    }

    /**
     * WIFI and WIMAX map to wifi, mobile maps to a generation label with the raw subtype number
     * appended, other types to unknown_ plus the type number, and no active network to unknown.
     */
    fun getNetType() : String{
        val networkInfo = getActiveNetwork()
        var netType = "unknown"
        if (networkInfo != null) {
            val type: Int = networkInfo.type
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
                netType = "wifi"
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                val subtype: Int = networkInfo.subtype
                netType = when (subtype) {
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_IDEN -> {
                        "2G_$subtype"
                    }
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP -> {
                        "3G_$subtype"
                    }
                    TelephonyManager.NETWORK_TYPE_LTE -> {
                        "4G_$subtype"
                    }
                    else -> {
                        "?G_$subtype"
                    }
                }
            } else {
                netType = "unknown_$type"
            }
        }
        return netType
    }

    /**
     * Can be called again: the context is replaced, but the cache and the receiver registration
     * are created only once.
     */
    fun init(application: Application) {
        this.appContext = application
        if (dbLogManager == null) {
            dbLogManager = PlayerAbnormalOperation(appContext!!)
        }

        if (!hasRegister) {
            hasRegister = true;
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            appContext!!.registerReceiver(this, intentFilter)
        }
    }

    private fun saveEvent(type: String?, content: String?) {
        dbLogManager?.insert(type, content)
    }

    fun report(type: ReportType, data: Map<String, String>) = reportData(type, data)

    /**
     * Caller keys are written after the common fields, so a key such as uid or net_type in data
     * overwrites the stamped value. Any exception while building or sending is swallowed, and the
     * event is lost.
     */
    fun reportData(type: ReportType, data: Map<String, String>) {
        try {
            val obj = JSONObject()
            obj.put("uid", Axis.getService(LoginService::class.java)?.uid ?: 0L)
            obj.put("country", Axis.getService(CommonService::class.java)?.country ?: "0")
            obj.put("datetime", synchronized(dataFormat) { dataFormat.format(System.currentTimeMillis()) })
            obj.put("device", Build.MANUFACTURER + " " + Build.MODEL)
            obj.put("sys_ver", Build.VERSION.RELEASE)
            if (netType == null){
                netType = getNetType()
            }
            obj.put("net_type",netType)
            for (key in data.keys) {
                obj.put(key, data[key])
            }
            // Offline events go straight to the cache and are uploaded after the next connectivity
            // change.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                sendEvent(type.toString(), obj.toString())
            } else {
                saveEvent(type.toString(), obj.toString())
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 上报数据
     */
    private fun sendEvent(type: String, content: String) {
        // If no ReportService is registered, the event is neither sent nor cached.
        Axis.getService(ReportService::class.java)?.reportEvent(type, content)?.subscribeOn(
            Schedulers.io()
        )?.subscribe(
            ReportResultHandler(type, content),
            ErrorCacheHandler(type, content)
        )
    }

    /**
     * Wraps the cache upload so onReceive can hand it to TaskExecutor instead of running it on the
     * broadcast thread.
     */
    private object UploadTask : Runnable {
        override fun run() {
            triggerUploadCache()
        }
    }

    /**
     * Each cached event with non-null type and content is re-sent separately; events missing
     * either field stay in the cache untouched.
     */
    private fun triggerUploadCache() {
        if (NetworkUtils.isNetworkAvailable(appContext) && !isUploading) {
            isUploading = true
            val eventList = dbLogManager?.cachedEvents ?: emptyList()
            for (event in eventList) {
                val type = event.type
                val content = event.content
                if (type != null && content != null) {
                    Axis.getService(ReportService::class.java)?.reportEvent(type, content)
                        ?.subscribeOn(
                            Schedulers.io()
                        )
                        ?.subscribe({ code ->
                            if (code < 0) {
                                dbLogManager?.markFailed(event.id)
                            } else {
                                dbLogManager?.removeEvent(event.id)
                            }
                        }, { dbLogManager?.markFailed(event.id) })
                }
            }
            // subscribe returns at once, so the flag is cleared once all sends have started, not
            // when they finish.
            isUploading = false
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // Other broadcasts, and changes that leave no network, do nothing.
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                netType = getNetType()
                TaskExecutor.execute(UploadTask)
            }
        }
    }

    /**
     * A negative server code counts as rejected and re-caches the event; zero or above counts as
     * delivered.
     */
    class ReportResultHandler(private val type: String, private val content: String) :
        Consumer<Int> {
        @Throws(Exception::class)
        override fun accept(code: Int) {
            if (code < 0) {
                ReportHelper.saveEvent(type, content)
            }
        }
    }

    /**
     * Any send error, such as a network failure, caches the event for a later upload.
     */
    class ErrorCacheHandler(private val type: String, private val content: String) :
        Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            ReportHelper.saveEvent(type, content)
        }
    }

}
