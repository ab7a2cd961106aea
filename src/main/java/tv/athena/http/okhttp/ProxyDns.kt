package tv.athena.http.okhttp

import java.net.InetAddress
import tv.athena.http.api.IDns
import okhttp3.Dns

/**
 * 代理Dns配置
 */
class ProxyDns(private val proxyDns: IDns) : Dns {

    /**
     * 先尝试代理Dns，代理Dns 如果返回为 null 则返回默认的Dns
     * @param hostname 原始 hostname
     * @return 解析得到的地址列表，非空
     */
    override fun lookup(hostname: String?): List<InetAddress> {
        // Only a null list falls back to Dns.SYSTEM; an empty list is returned unchanged.
        val list: List<InetAddress>? = proxyDns.lookup(hostname)
        return list ?: Dns.SYSTEM.lookup(hostname)
    }

}
