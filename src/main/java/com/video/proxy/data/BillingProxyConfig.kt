package com.video.proxy.data

import mt.service.billing.IBillingConfigService
import org.json.JSONObject
import tv.athena.core.axis.Axis

/**
 * The subscription screens' settings from the billing config service: the header style, and from
 * its proxy config JSON whether the first-subscription page is offered and whether the price
 * terms are spelled out in full. Without a config the page is offered, in style 3, with the short
 * terms.
 */
object BillingProxyConfig {
    const val DEFAULT_SUB_STYLE = 3

    val subStyle: Int
        get() = Axis.getService(IBillingConfigService::class.java)?.getSubStyle() ?: DEFAULT_SUB_STYLE

    fun supportFirstSub(): Boolean = proxyConfig().optBoolean("firstSub", true)

    fun islegal(): Boolean = proxyConfig().optBoolean("legal", false)

    private fun proxyConfig(): JSONObject {
        val json = Axis.getService(IBillingConfigService::class.java)?.getProxyConfig()
        return if (json.isNullOrEmpty()) JSONObject() else JSONObject(json)
    }
}
