package com.dralavo.overseaads.util

import java.util.concurrent.ConcurrentHashMap

/**
 * 原生广告缓存：每个广告位最近加载的广告，以及加载时无法展示、等待下次展示的广告。
 * AdsCacheManager (AdMob) and FbAdsCacheManager (Facebook) each hold one of their own ad type.
 */
open class NativeAdsCache<T : Any> {

    private val nativeAds = ConcurrentHashMap<String, T>()

    private val pendingShowAds = ConcurrentHashMap<String, ArrayList<T>>()

    val loadStatus = ConcurrentHashMap<String, Int>()

    fun getNativeAd(adId: String?): T? = adId?.let { nativeAds[it] }

    /**
     * The ad of this id, or any cached ad when this id has none.
     */
    fun getNativeAdOrRandom(adId: String?): T? =
        getNativeAd(adId) ?: nativeAds.values.randomOrNull()

    fun putNativeAd(adId: String?, ad: T) {
        adId ?: return
        nativeAds[adId] = ad
    }

    fun putPendingShowAd(adId: String?, ad: T) {
        adId ?: return
        val list = pendingShowAds[adId] ?: ArrayList()
        list.remove(ad)
        list.add(ad)
        pendingShowAds[adId] = list
    }

    /**
     * Takes the oldest pending ad of this id, or of any id when this one has none.
     */
    fun pollPendingShowAd(adId: String?): T? {
        val list = adId?.let { pendingShowAds[it] }?.takeIf { it.isNotEmpty() }
            ?: pendingShowAds.values.firstOrNull { it.isNotEmpty() }
            ?: return null
        return list.removeAt(0)
    }

    fun hasNoPendingShowAd(adId: String?): Boolean = adId?.let { pendingShowAds[it] }.isNullOrEmpty()

    fun setLoadStatus(adId: String?, code: Int) {
        adId ?: return
        loadStatus[adId] = code
    }
}
