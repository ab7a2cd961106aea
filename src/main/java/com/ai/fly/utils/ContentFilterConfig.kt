package com.ai.fly.utils

/**
 * Where the user is, as the launch and location calls answered: the content is filtered by it.
 */
object ContentFilterConfig {
    @Volatile
    private var country: String? = null

    @Volatile
    private var regionName: String? = null

    @JvmStatic
    fun setCountry(country: String?) {
        this.country = country
    }

    @JvmStatic
    fun setRegionName(regionName: String?) {
        this.regionName = regionName
    }
}
