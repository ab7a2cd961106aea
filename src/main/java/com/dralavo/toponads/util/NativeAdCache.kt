/*
 * Loads native ads through ATNative and keeps them in two maps keyed by the adsourceId reported
 * with each loaded ad. adCache holds the latest ad per key, and pendingShowAdMap holds lists of
 * ads not yet handed out. preloadAd fills both on a successful load and records a status code per
 * placement id. pollPendingAd removes and returns a pending ad, while getAdOrAny and getAnyAd read
 * adCache without removing anything. AdConfigHolder must supply a context before preloading.
 */
package com.dralavo.toponads.util

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.dralavo.ad.config.AdConfigHolder
import com.dralavo.ad.statistic.AdStatistics
import java.util.concurrent.ConcurrentHashMap

/** 基于广告位 id 的native广告加载缓存 */
object NativeAdCache {

    /**
     * 缓存广告：key->广告位id，value->广告
     */
    private val adCache = ConcurrentHashMap<String, NativeAd>()

    /**
     * 未展示的缓存广告：key->广告位id，value->广告
     */
    private val pendingShowAdMap = ConcurrentHashMap<String, ArrayList<NativeAd>>()

    /** 广告位 id 对应的加载状态码 */
    var statusCodes = HashMap<String, Int>()

    /**
     * 根据广告位id，随机的在[pendingShowAdMap]中选择，并且移除一个广告
     * 注意：这里会移除pendingShowAdMap中被选择的广告
     * @param adId 广告位id
     */
    fun pollPendingAd(adId: String): NativeAd? {
        // 尝试从待展示的 ad 的缓存中选择广告
        var adList = pendingShowAdMap[adId]
        // 指定广告位 id 广告池剩余 0 ，随机取另外广告位剩余广告
        if (adList.isNullOrEmpty() && !pendingShowAdMap.values.isEmpty()) {
            // Fallback picks one list of another key at random; that list can itself be empty, and
            // then null is returned.
            adList = pendingShowAdMap.values.random()
        }

        if (!adList.isNullOrEmpty()) {
            AdConfigHolder.getEventReporter()?.onEvent("AdsCacheManager", "随机选择一个待展示的，adId $adId")
            val ad = adList.random()
            // Every entry equal to the picked ad is removed, so no duplicate of it stays pending.
            val iterator = adList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == ad) {
                    iterator.remove()
                }
            }
            // A list borrowed from another key is now also stored under adId, so both keys share
            // one list object.
            pendingShowAdMap[adId] = adList
            return ad
        }
        return null
    }

    /** 获取现成的广告 */
    fun getAnyAd(): NativeAd? {
        val list = adCache.values
        if (list.isEmpty()) {
            return null
        }
        // Picks at random from all current values, regardless of placement.
        return list.random()
    }

    /**
     * 根据广告位 id 获取广告缓存，如果没有则随机从所有广告缓存池获取
     * @param adId 广告位 id
     */
    fun getAdOrAny(adId: String): NativeAd? {
        // 优先如果有缓存，则加载，否则走随机缓存
        return adCache[adId] ?: getAnyAd()
    }

    /**
     * 缓存中是否有该广告位 id 的广告，或者有任意缓存广告
     * @param adId 广告位 id
     */
    fun hasAd(adId: String?): Boolean =
        adId != null && adCache[adId] != null || adCache.size > 0

    /**
     * 预加载广告
     * @param adId 广告位id
     */
    fun preloadAd(adId: String) {
        // 上下文环境不存在则直接返回
        val context = AdConfigHolder.getContext() ?: return
        AdStatistics.reportAdRequest(adId)

        // Declared before construction so the listener below can read the loaded ad from it.
        var nativeAd: ATNative? = null
        // 预加载广告的监听器
        nativeAd = ATNative(context, adId, object : ATNativeNetworkListener {

            override fun onNativeAdLoadFail(adError: AdError?) {
                AdConfigHolder.getEventReporter()?.onEvent("AdsCacheManager", "onAdFailedToLoad adId = $adId, errorCode:10086")
                setLoadStatus(adId, -925)
                adError?.code?.let { AdStatistics.reportRequestFailure(adId, it, adError.fullErrorInfo) }

            }

            override fun onNativeAdLoaded() {
                val ad = nativeAd?.nativeAd
                // Ads are stored under the adsourceId from their ad info, not the placement id;
                // without that id nothing is cached, yet success is still reported.
                ad?.adInfo?.adsourceId?.let { nativeAdId ->
                    putAd(nativeAdId, ad)
                    addPendingAd(nativeAdId, ad)
                }
                AdStatistics.reportRequestSuccess(adId)
                if (ad != null) {
                    setLoadStatus(adId, 925)
                }
            }
        })
        // Requested height is 100 dp in pixels, e.g. 200 at density 2.0.
        val dp = dp2px(100f)
        val map: MutableMap<String, Any> = HashMap()
        // 设置广告宽高
        map["key_width"] = -2
        map["key_height"] = dp
        nativeAd.setLocalExtra(map)
        nativeAd.makeAdRequest()
    }

    /**
     * 存储一个广告
     */
    fun putAd(adId: String, ad: NativeAd) {
        val old = adCache[adId]
        // One ad per id: the replaced ad is destroyed before the new one is stored, but only if it
        // was still pending; one already handed out may be on screen and is left alone.
        if (old != null && old != ad && pendingShowAdMap.values.map { it.remove(old) }.any { it }) {
            old.destory()
        }
        adCache[adId] = ad
    }

    /**
     * 添加为待展示的
     */
    fun addPendingAd(adId: String, ad: NativeAd) {
        // 尝试从待展示的 ad 的缓存中选择广告
        var adList = pendingShowAdMap[adId]
        // A missing or empty list is replaced by a new one; otherwise earlier copies of this ad
        // are removed, so it appears once, at the end.
        if (adList.isNullOrEmpty()) {
            adList = ArrayList()
        } else {
            val iterator = adList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == ad) {
                    iterator.remove()
                }
            }
        }
        adList.add(ad)
        pendingShowAdMap[adId] = adList
    }

    fun setLoadStatus(adId: String, code: Int) {
        statusCodes[adId] = code
    }
}
