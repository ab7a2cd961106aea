package com.ai.fly.base.report

import android.net.Uri

/**
 * Reads the IP address that a reported url reaches.
 */
object ReportIpUtil {

    private val IPV4 = Regex("\\d{1,3}(\\.\\d{1,3}){3}")

    /**
     * The url's host when it is an IP address (IPv6 without brackets); empty when the host is a
     * domain name, which is not looked up, or the url has none.
     */
    fun getIpFromUrl(url: String?): String {
        val host = url?.let { Uri.parse(it).host } ?: return ""
        return when {
            IPV4.matches(host) -> host
            host.startsWith("[") && host.endsWith("]") -> host.substring(1, host.length - 1)
            host.contains(':') -> host
            else -> ""
        }
    }
}
