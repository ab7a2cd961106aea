/*
 * Resolves host names through a remote resolver and falls back to a per-country table of fixed
 * addresses, extended by entries from the remote config key "biugo_config_dns", when that lookup
 * fails. The table is built in updateDnsConfig under a write lock and read under read locks by
 * isHitConfig and lookupFromConfig. lookup uses the table twice: to choose a shorter timeout for
 * listed hosts, and to answer when the remote result is unsuccessful. The table is only filled in
 * the main process, so elsewhere every lookup uses the default timeout and has no fallback.
 */
package com.template.list.network.dns

import androidx.annotation.Keep
import androidx.collection.ArrayMap
import com.google.gson.reflect.TypeToken
import com.template.util.AppConfigHelper
import com.template.util.AppHelperUtils
import com.template.util.CommonUtils
import com.template.util.RuntimeContext
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock
import platform.core.config.api.listener.ModifyListener
import platform.core.log.api.Logger
import platform.core.runtime.AppContext
import tv.athena.config.manager.AppConfig
import tv.athena.util.NetworkUtils

internal class ConfigDns(val inner: RemoteDns) : IDns {

    /**
     * Timeout passed to inner.lookup for hosts that have no fallback entry in addressMap.
     */
    private val DEF_DNS_TIMEOUT: Int = 8000

    /**
     * Shorter timeout for hosts in addressMap, since a failed remote lookup can still be answered
     * from the table.
     */
    private val HINT_CONFIG_DNS_TIMEOUT: Int = 3000

    /**
     * Host-to-address table guarded by mLock; it is cleared and refilled as a whole by
     * updateDnsConfig and only read elsewhere.
     */
    private val addressMap = ArrayMap<String, List<InetAddress>>()

    private val mLock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    class HostInfoListToken : TypeToken<List<HostInfo>>()

    @Keep
    inner class HostInfo {

        var host: String? = null
        var ips: List<String>? = null

        // Builds addresses from the config strings; returns an empty list when host or ips is
        // null, and skips any single IP that fails to parse instead of dropping the whole entry.
        fun toInetAddresses(): List<InetAddress> {
            val resultList = ArrayList<InetAddress>()
            if (host == null || ips == null) {
                return resultList
            }
            val size: Int = ips!!.size
            for (i in 0 until size) {
                try {
                    // getByAddress binds the host name to the raw bytes without a DNS query.
                    resultList.add(InetAddress.getByAddress(host, DnsResult.Factory.ipToBytes(ips!!.get(i))))
                } catch (e: Throwable) {
                    Logger.w("", "Parse Ip Address Failed!", e)
                }
            }
            return resultList
        }
    }

    /**
     * Loads the table once and reloads it whenever the config key changes; in other processes
     * addressMap stays empty.
     */
    init {
        if (AppHelperUtils.isMainProcess(RuntimeContext.getApplicationContext())) {
            updateDnsConfig()
            //配置热更新
            AppConfig
                .addChangedListener("biugo_config_dns", object :
                    ModifyListener {
                    override fun keyChanged(valuse: String) {
                        updateDnsConfig()
                    }
                }
                )
        } else {
            Logger.f("OkHttpDns", "Only  Main Process Can use ConfigDns")
        }

    }

    private fun lookupFromConfig(host: String): List<InetAddress>? {
        // With no network the fallback is withheld, so the caller gets the remote failure rather
        // than a fixed address.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getAppContext())) {
            return null
        }
        val readLock: Lock = mLock.readLock()
        readLock.lock()
        try {
            return addressMap.get(host)
        } finally {
            readLock.unlock()
        }
    }

    override fun lookup(host: String): DnsResult {
        // For example, a host present in addressMap gets HINT_CONFIG_DNS_TIMEOUT; any other host
        // gets DEF_DNS_TIMEOUT.
        val timeout = if (isHitConfig(host)) {
            HINT_CONFIG_DNS_TIMEOUT
        } else {
            DEF_DNS_TIMEOUT
        }
        val dnsResult = inner.lookup(host, timeout)
        if (dnsResult.isSuccess) {
            return dnsResult
        }
        // Remote lookup failed: fall back to the configured addresses
        val fromConfig: List<InetAddress>? = lookupFromConfig(host)
        // A missing or empty table entry falls through to returning the remote failure.
        if (fromConfig != null && !fromConfig.isEmpty()) {
            return DnsResult.Factory.build(fromConfig, 4)
        }
        // Guarantees a failed result carries an exception, keeping any exception the remote lookup
        // already set.
        if (dnsResult.exception == null) {
            dnsResult.exception = UnknownHostException("Unknown Host2 $host")
        }
        return dnsResult
    }


    fun isHitConfig(host: String?): Boolean {
        val readLock: Lock = mLock.readLock()
        readLock.lock()
        try {
            // Null or empty host names count as not configured without touching the map.
            return host != null && host.length > 0 && addressMap.containsKey(host)
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Fixed addresses chosen by server country, compared in upper case so lowercase codes also
     * match; any other country yields an empty map.
     */
    private fun createDefaultAddresses(): Map<String, List<InetAddress>> {
        val defaultAddresses = ArrayMap<String, List<InetAddress>>()
        val serverCountry = CommonUtils.getServerCountry()
        when (serverCountry.toUpperCase()) {
            "ID" -> {
                defaultAddresses.put(
                    "main-backend.example",
                    listOf(
                        InetAddress.getByAddress(
                            "main-backend.example",
                            DnsResult.Factory.ipToBytes("203.0.113.10")
                        )
                    )
                )
                defaultAddresses.put(
                    "stats-gateway.example",
                    listOf(
                        InetAddress
                            .getByAddress(
                                "stats-gateway.example",
                                DnsResult.Factory.ipToBytes("203.0.113.22")
                            )
                    )
                )
            }
            "IN" -> {
                defaultAddresses.put(
                    "main-backend.example",
                    listOf(
                        InetAddress.getByAddress(
                            "main-backend.example",
                            DnsResult.Factory.ipToBytes("203.0.113.10")
                        )
                    )
                )
                defaultAddresses.put(
                    "stats-gateway.example",
                    listOf(
                        InetAddress
                            .getByAddress(
                                "stats-gateway.example",
                                DnsResult.Factory.ipToBytes("203.0.113.21")
                            )
                    )
                )
            }
            "BR" -> {
                defaultAddresses.put(
                    "main-backend.example",
                    listOf(
                        InetAddress.getByAddress(
                            "main-backend.example",
                            DnsResult.Factory.ipToBytes("203.0.113.10")
                        )
                    )
                )
                defaultAddresses.put(
                    "stats-gateway.example",
                    listOf(
                        InetAddress
                            .getByAddress(
                                "stats-gateway.example",
                                DnsResult.Factory.ipToBytes("203.0.113.23")
                            )
                    )
                )
            }
        }
        return defaultAddresses
    }

    /**
     * 更新配置的Host
     */
    private fun updateDnsConfig() {
        if (!AppHelperUtils.isMainProcess(RuntimeContext.getApplicationContext())) {
            Logger.f("OkHttpDns", "Only Main Process Can use ConfigDns")
            return
        }


        // The config list is parsed before taking the write lock, so readers are not blocked while
        // it is read.
        val resultList: MutableList<HostInfo>? =
            AppConfigHelper.getConfigList(
                "biugo_config_dns",
                HostInfoListToken()
            )
        val writeLock = mLock.writeLock()
        writeLock.lock()
        try {
            // Defaults go in first, so a config entry for the same host replaces its default
            // address list.
            addressMap.clear()
            addressMap.putAll(createDefaultAddresses())
            if (resultList != null && !resultList.isEmpty()) {
                resultList.forEach {
                    val addressList = it.toInetAddresses()
                    // An entry whose addresses all failed to parse is skipped, leaving any default
                    // for that host in place; it is still logged as added.
                    if (!addressList.isEmpty()) {
                        addressMap.put(it.host, addressList)
                    }
                    Logger.f("OkHttpDns", "Add Dns Config: ${it.host}")
                }

            }
            Logger.f("OkHttpDns", "Dns Config Size: ${addressMap.size}")
        } finally {
            writeLock.unlock()
        }
    }

    companion object
}
