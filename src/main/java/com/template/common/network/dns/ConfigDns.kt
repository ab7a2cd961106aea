package com.template.common.network.dns

import androidx.annotation.Keep
import androidx.collection.ArrayMap

import com.google.gson.reflect.TypeToken

import com.template.util.RuntimeContext

import frame.settings.store.data.ConfigStore
import frame.core.http.lookup.dns.BaseDns
import frame.core.http.lookup.dns.Dns
import frame.core.http.lookup.dns.DnsResult
import frame.core.util.CommonUtils
import frame.core.util.ProcessUtils

import platform.base.config.remote.listener.ConfigListener
import platform.base.log.api.Logger

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

import tv.athena.config.manager.AppConfig
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo

/**
 * Wraps another resolver. Each lookup asks the inner BaseDns first, and only on failure answers
 * from addressMap, a host table built from built-in per-country entries plus entries read from
 * stored config under configKey.
 */
class ConfigDns(val inner: BaseDns) : Dns {

    /**
     * Timeout in milliseconds passed to the inner resolver for hosts that have no fallback entry.
     */
    val defaultDnsTimeout = 8 * 1000
    /**
     * Shorter timeout, used when addressMap already holds a fallback for the host, so a slow
     * resolution gives way to the table sooner.
     */
    val hintDnsTimeout = 3 * 1000

    /**
     * Guarded by lock. It is written only inside reloadConfig's write block and read under read
     * locks.
     */
    val addressMap = ArrayMap<String, List<InetAddress>>()
    val lock = ReentrantReadWriteLock()

    /**
     * Outside the main process the table is never filled, so lookups there get no fallback and
     * always use the default timeout.
     */
    init {
        if (ProcessUtils.isMainProcess(RuntimeContext.getContext())) {
            reloadConfig()
            // Each change to the config key rebuilds the whole table through reloadConfig.
            AppConfig.registerKeyChangeListener(configKey, object : ConfigListener{
                override fun keyChanged(s: String) {
                    this@ConfigDns.reloadConfig()
                }
            })
        } else {
            Logger.i("OkHttpDns", "Only  Main Process Can use ConfigDns")
        }
    }

    /**
     * Builds a fresh map from the server country. Any country code other than ID, IN or BR yields
     * an empty map, leaving only configured hosts. Addresses come from literal strings via
     * getByAddress, so no network lookup happens here.
     */
    private fun loadCountryHosts(): Map<String, List<InetAddress>> {
        val map = ArrayMap<String, List<InetAddress>>()
        when (CommonUtils.getServerCountry().toUpperCase()) {
            "ID" -> {
                map["backend.example"] =
                    listOf(InetAddress.getByAddress("backend.example", DnsResult.toBytes("203.0.113.10")))
                // Google归因上报域名
                map["attribution.example"] =
                    listOf(
                        InetAddress.getByAddress(
                            "attribution.example",
                            DnsResult.toBytes("203.0.113.30")
                        )
                    )
            }
            "IN" -> {
                map["backend.example"] =
                    listOf(InetAddress.getByAddress("backend.example", DnsResult.toBytes("203.0.113.10")))
                // Google归因上报域名
                map["attribution.example"] =
                    listOf(
                        InetAddress.getByAddress(
                            "attribution.example",
                            DnsResult.toBytes("203.0.113.20")
                        )
                    )
            }

            "BR" -> {
                map["backend.example"] =
                    listOf(InetAddress.getByAddress("backend.example", DnsResult.toBytes("203.0.113.10")))
                // Google归因上报域名
                map["attribution.example"] =
                    listOf(
                        InetAddress.getByAddress(
                            "attribution.example",
                            DnsResult.toBytes("203.0.113.40")
                        )
                    )
            }

        }
        return map
    }

    fun hasConfiguredHost(host: String?): Boolean {
        // A null or empty host returns false without taking the lock.
        return host != null && host.isNotEmpty() && lock.read { addressMap.containsKey(host) }
    }

    override fun lookup(host: String): DnsResult {
        val timeout = if (hasConfiguredHost(host)) {
            hintDnsTimeout
        } else {
            defaultDnsTimeout
        }
        // For example, a host in the table waits up to 3000 ms, while an unlisted host waits up to
        // 8000 ms before the fallback is tried.
        val result = inner.resolve(host, timeout)
        if (result.isSuccess()) {
            return result
        } else {
            // The table is consulted only when the inner result failed, so its entries never
            // override a successful resolution.
            val list = getAddressesForHost(host)
            if (list != null && list.isNotEmpty()) {
                return DnsResult.success(list, 4)
            } else if (result.exception == null) {
                result.exception = UnknownHostException("Unknown Host2 $host")
            }
            return result
        }
    }

    private fun getAddressesForHost(host: String): List<InetAddress>? {
        // Returns null when no network is reported available, so offline failures are not answered
        // from the table.
        if (NetworkUtils.isNetworkAvailable(RuntimeInfo.getAppContext())) {
            return lock.read {
                addressMap[host]
            }
        }
        return null
    }

    private fun reloadConfig() {
        if (!ProcessUtils.isMainProcess(RuntimeContext.getContext())) {
            Logger.i("OkHttpDns", "Only Main Process Can use ConfigDns")
            return
        }
        // Loaded before taking the write lock, so readers are not blocked while stored config is
        // read.
        val hosts: List<HostInfo>? = ConfigStore.load(configKey, object : TypeToken<List<HostInfo>>() {})

        // Clear and refill happen under one write lock, so readers never see a half-built table.
        lock.write {
            addressMap.clear()
            // Country entries go in first, and a configured host with the same name replaces them.
            addressMap.putAll(loadCountryHosts())
            if (hosts != null && hosts.isNotEmpty()) {
                hosts.forEach {
                    val infos = it.toInetAddresses()
                    // A host whose ips all fail to parse is skipped, keeping any country entry for
                    // it, though it is still logged as added.
                    if (infos.isNotEmpty()) {
                        (addressMap as MutableMap<String?, List<InetAddress>>)[it.host] = infos
                    }
                    Logger.i("OkHttpDns", "Add Dns Config: ${it.host}")
                }
            }
            Logger.i("OkHttpDns", "Dns Config Size: ${addressMap.size}")
        }
    }

    companion object {
        private const val configKey = "biugo_config_dns"
    }

    @Keep
    inner class HostInfo {
        var host: String? = null
        var ips: List<String>? = null

        fun toInetAddresses(): List<InetAddress> {
            val result = mutableListOf<InetAddress>()
            // Local copies let the null checks smart-cast the mutable properties.
            val host = host
            val ips = ips
            if (host != null && ips != null) {
                for (i in ips.indices) {
                    // Each ip is parsed on its own. A malformed one is logged and dropped, and the
                    // result is empty if host or ips is null.
                    try {
                        result.add(InetAddress.getByAddress(host, DnsResult.toBytes(ips[i])))
                    } catch (e: Throwable) {
                        Logger.d("", "Parse Ip Address Failed!", e)
                    }
                }
            }
            return result
        }

    }
}
