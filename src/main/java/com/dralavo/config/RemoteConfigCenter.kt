/*
 * Wraps Firebase Remote Config behind typed getters and key-based change listeners. init must run
 * first, because until it sets remoteConfig every getter returns its default. init either reuses
 * cached values when the last fetch is recent or fetches and activates new ones. Both paths end in
 * notifyCallbacks. The last fetch time lives in memory and in ConfigPrefs, so the throttle
 * survives restarts.
 */
package com.dralavo.config

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.dralavo.config.callback.ConfigChangeCallback
import com.dralavo.config.callback.ConfigInit
import com.dralavo.config.util.ConfigPrefs
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

object RemoteConfigCenter {

    private var remoteConfig: FirebaseRemoteConfig? = null

    private var lastFetchTime = 0L

    private val callbacks = ConcurrentHashMap<String, MutableList<ConfigChangeCallback>>()

    private val gson = Gson()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        return getObjectOrDefault(key, clazz, null)
    }

    /**
     * A missing remoteConfig or an empty value returns default, as does JSON that Gson cannot turn
     * into clazz.
     */
    fun <T> getObjectOrDefault(key: String, clazz: Class<T>, default: T?): T? {
        val value = remoteConfig?.getString(key)?.takeIf { !TextUtils.isEmpty(it) }
                ?: return default

        return try {
            gson.fromJson(value, clazz)
        } catch (e: Exception) {
            tv.athena.klog.api.KLog.errorWithThrowable("RemoteConfigCenter", "Json Syntax Eception: $key", e)
            default
        }
    }


    /**
     * Only integer strings count: "1" gives true, "0" or "-2" gives false, while "true" or an
     * absent key (empty string) throws and returns default.
     */
    fun getBoolean(key: String, default: Boolean): Boolean {
        return try {
            val value = getString(key, "")
            Integer.parseInt(value) > 0
        } catch (e: Throwable) {
            default
        }
    }

    fun getReplacedDomain(key: String): String? {
        return DomainReplacer.getIp(key)
    }

    fun getString(key: String, default: String): String {
        return remoteConfig?.getString(key)?.takeIf { !TextUtils.isEmpty(it) }
                ?: return default
    }

    fun init(initConfig: ConfigInit) {
        ConfigPrefs.init(initConfig.context)

        remoteConfig = FirebaseRemoteConfig.getInstance()

        // max keeps the later of the stored and in-memory times, so a repeated init in one process
        // never moves the throttle backwards.
        lastFetchTime = max(ConfigPrefs.lastFetchTime, lastFetchTime)

        val now = System.currentTimeMillis()

        var interval = initConfig.fetchIntervalMillis
        // Outside debug the interval is at least one hour: 600000 ms becomes 3600000 ms.
        if (!initConfig.isDebug && interval < 60 * 60 * 1000) {
            interval = 60 * 60 * 1000L
        }
        // A stored time later than now, as after the clock moves back, does not count as recent
        // and forces a fetch.
        if (now - lastFetchTime < interval && now >= lastFetchTime) {
            tv.athena.klog.api.KLog.info("RemoteConfigCenter", "时间间隔小，采用上次缓存")
            notifyCallbacks()
            return
        }

        try {
            if (initConfig.isDebug) {
                val configSettings = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(12 * 60L)
                        .build()
                remoteConfig?.setConfigSettingsAsync(configSettings)
            }
            // The time is recorded before the fetch completes, so a failed fetch still starts a
            // new interval.
            lastFetchTime = now
            ConfigPrefs.lastFetchTime = now

            // Listeners are notified on completion whether or not the fetch succeeded.
            remoteConfig?.fetchAndActivate()?.addOnCompleteListener {
                tv.athena.klog.api.KLog.info("RemoteConfigCenter", "fetchAndActivate successful: ${it.isSuccessful}")
                notifyCallbacks()
            }
        } catch (e: Exception) {
            tv.athena.klog.api.KLog.info("RemoteConfigCenter", "initConfig error: $e")
        }
    }


    fun addListener(key: String, callBack: ConfigChangeCallback) {
        synchronized(RemoteConfigCenter::class.java) {
            val callbacks = callbacks[key]
            if (callbacks == null) {
                this.callbacks[key] = arrayListOf(callBack)
            } else {
                callbacks.add(callBack)
            }
        }
    }

    fun removeListener(key: String, callBack: ConfigChangeCallback) {
        synchronized(RemoteConfigCenter::class.java) {
            callbacks[key]?.remove(callBack)
        }
    }

    /**
     * Each list is copied first, so a callback that adds or removes listeners does not disturb the
     * loop; a key with no value is passed as an empty string.
     */
    fun notifyCallbacks() {
        callbacks.keys.forEach { key ->
            callbacks[key]?.let { calls ->
                val callCopy = ArrayList(calls)
                callCopy.forEach {
                    it.keyChanged(getString(key, ""))
                }
            }
        }
    }

}
