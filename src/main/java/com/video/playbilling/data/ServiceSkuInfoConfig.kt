package com.video.playbilling.data

import androidx.annotation.Keep
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Play products on sale (the "shell_billing_config" remote config): one entry per group of
 * countries, each naming its products and the one selected by default.
 */
@Keep
data class ServiceSkuInfoConfig(val config: MutableList<SkuInfoConfig> = ArrayList()) {
    @Keep
    data class SkuInfoConfig(
        val countryList: List<String> = emptyList(),
        val selectSku: String = "",
        val skuInfoList: CopyOnWriteArrayList<SkuInfo> = CopyOnWriteArrayList()
    ) {
        @Keep
        data class SkuInfo(
            val sku: String = "",
            val type: String = "",
            val consumables: Boolean = false,
            val discount: String? = null
        )
    }
}
