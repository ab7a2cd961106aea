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

    /** Words whose videos the lists hide; none unless set. */
    @Volatile
    var hiddenKeywordList: List<String> = emptyList()

    /** Matches a title that holds any hidden word; matches nothing while there is none. */
    @JvmStatic
    fun hiddenKeywords(): Regex =
        if (hiddenKeywordList.isEmpty()) Regex("(?!)") else Regex(hiddenKeywordList.joinToString("|") { Regex.escape(it) })

    @JvmStatic
    fun setRegionName(regionName: String?) {
        this.regionName = regionName
    }

    /**
     * The country and region known so far, by name, for the requests that filter content.
     */
    @JvmStatic
    fun getConfig(): Map<String, String> {
        val config = HashMap<String, String>()
        country?.let { config["country"] = it }
        regionName?.let { config["regionName"] = it }
        return config
    }
}
