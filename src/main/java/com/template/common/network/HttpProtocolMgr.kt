/*
 * Holds per-host HTTP protocol settings read from the remote config key net_protocol_config_http.
 * Creating the object registers a listener, and each key change reloads on a coroutine task. A
 * reload uses the remote list and caches it, falls back to the cache, and else uses an empty list.
 * Debug builds may prepend a quic entry. The result replaces protocolConfigs, and the quic hosts
 * are logged. getProtocolForHost answers from the last loaded list.
 */
package com.template.common.network

import com.google.gson.reflect.TypeToken
import com.template.util.AppCacheFileUtil
import tv.athena.config.manager.event.ConfigKeyListener
import infra.base.log.api.Logger
import ext.platform.util.coroutine.CoroutineTask
import com.template.util.BasicConfig
import lib.base.core.RegionUtil
import lib.base.core.cache.config.ConfigCache
import lib.base.core.cache.config.ConfigCacheKey
import lib.base.core.pref.PreferenceStore
import lib.config.reader.ConfigReader
import tv.athena.config.manager.AppConfig

/**
 * 网络协议获取管理
 * */
object HttpProtocolMgr {
    /**
     * Stays null, so lookups return "", until the first key change triggers loadConfigs.
     */
    private var protocolConfigs: List<HttpProtocolConfig>? = null

    // 云协议设置缓存
    private val configCache = ConfigCache(
        ConfigCacheKey<List<HttpProtocolConfig>>(
            "http_protocol_config", //cache key
            object : TypeToken<List<HttpProtocolConfig>>() {}.type,
            AppCacheFileUtil.CacheFileType.SIMPLE_CACHE
        )
    )

    init {
        registerConfig()
        Logger.log("HttpProtoclMgr", "create ....")
    }

    /**
     * 设置预连接host
     */
    private fun setPreconnectHosts() {
        // Joins each hit quic entry with a trailing ';', preferring newHost: entries a (newHost
        // empty) and b (newHost c) give "a;c;"; the string is only logged.
        val sb = StringBuilder()
        protocolConfigs?.let {
            it.forEach { item ->
                if (item.protocol == "quic" && item.isHit) {
                    if (item.newHost.isNullOrEmpty()) {
                        sb.append(item.host)
                        sb.append(";")
                    } else {
                        sb.append(item.newHost)
                        sb.append(";")
                    }
                }
            }
            Logger.i("HttpProtoclMgr", "Set Preconnect Hosts $sb")
        }
    }

    /**
     * First hit entry whose host or newHost matches wins, so list order is priority; entries with
     * isHit false are ignored.
     */
    fun getProtocolForHost(host: String): String {
        protocolConfigs?.let {
            it.forEach { item ->
                if (item.isHit && (item.host == host || item.newHost == host)) {
                    return item.protocol
                }
            }
        }
        return ""
    }

    fun clearConfigCache() {
        configCache.clear()
    }

    /**
     * This object under the name its Java callers use.
     */
    @JvmField
    val instance = this

    fun clearCache() = clearConfigCache()

    private fun registerConfig() {
        AppConfig.registerListener("net_protocol_config_http", object : ConfigKeyListener {
            override fun keyChanged(valuse: String) {
                // The changed value passed in is ignored; loadConfigs re-reads the key off the
                // callback thread.
                CoroutineTask.create { loadConfigs() }.run()
            }
        })

    }

    private fun loadConfigs() {
        // 取云协议设置，取不到云协议的设置取缓存，都没有置空数组
        var list: List<HttpProtocolConfig>? =
            ConfigReader.read("net_protocol_config_http", object : TypeToken<List<HttpProtocolConfig>>() {})
        // A fresh remote list overwrites the cache; the cache is read only when the remote read
        // gives null.
        list?.let {
            configCache.put(it)
        } ?: run {
            list = configCache.get()
        }
        list = list ?: arrayListOf()

        if ("IN".equals(RegionUtil.getRegion(), true) ||
            "BR".equals(RegionUtil.getRegion(), true)
        ) {
            // 地区判断目前不影响后面的逻辑
        }
        if (BasicConfig.getInstance().isDebuggable()) {
            // Only in debuggable builds with stored index 3 is this quic entry inserted at
            // position 0, ahead of every remote entry.
            if (PreferenceStore.getInstance().getInt("key_dns_choosen_index", 0) == 3) {
                (list as MutableList<HttpProtocolConfig>).add(
                    0, //保证优先级最高
                    HttpProtocolConfig(
                        "service.example", "quic", 0, 100, ""
                    )
                )

            }
        }
        // Assigned before setPreconnectHosts, which reads this field.
        protocolConfigs = list
        // 设置预连接host
        setPreconnectHosts()
    }

}
