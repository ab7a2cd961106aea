package com.dralavo.overseaads.util

import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.ConcurrentHashMap

/**
 * AdMob 原生广告缓存：每个广告位最近加载的广告，以及加载时无法展示、等待下次展示的广告。
 */
object AdsCacheManager {

    private val nativeAds = ConcurrentHashMap<String, NativeAd>()

    private val pendingShowAds = ConcurrentHashMap<String, ArrayList<NativeAd>>()

    val loadStatus = ConcurrentHashMap<String, Int>()

    fun getNativeAd(adId: String?): NativeAd? = adId?.let { nativeAds[it] }

    /**
     * The ad of this id, or any cached ad when this id has none.
     */
    fun getNativeAdOrRandom(adId: String?): NativeAd? =
        getNativeAd(adId) ?: nativeAds.values.randomOrNull()

    fun putNativeAd(adId: String?, ad: NativeAd) {
        adId ?: return
        nativeAds[adId] = ad
    }

    fun putPendingShowAd(adId: String?, ad: NativeAd) {
        adId ?: return
        val list = pendingShowAds[adId] ?: ArrayList()
        list.remove(ad)
        list.add(ad)
        pendingShowAds[adId] = list
    }

    /**
     * Takes the oldest pending ad of this id, or of any id when this one has none.
     */
    fun pollPendingShowAd(adId: String?): NativeAd? {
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
