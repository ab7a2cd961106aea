/*
 * Keeps loaded TopOn native ads in two in-memory pools keyed by ad source id: nativeAdsById holds
 * at most one ad per key, and pendingAdsById holds a list of ads waiting to be shown. loadAd
 * requests an ad with WRAP_CONTENT width and a height from dp2px(100f), puts a successful result
 * into both pools, and records a status under the requested id. Readers take ads by exact key or,
 * when that key has nothing, by a random pick across all keys; getCachedAd draws from the cache
 * map, popPendingAd from the pending lists, and each removes what it returns from that pool.
 */
package com.dralavo.toponads.util

import adlog.AdsLog
import adreport.AdsReporter
import adsdk.AdsSdk
import android.view.ViewGroup
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import java.util.concurrent.ConcurrentHashMap

object AdsCacheManager {
    val nativeAdsById = ConcurrentHashMap<String, NativeAd>()
    private val pendingAdsById = ConcurrentHashMap<String, ArrayList<NativeAd>>()

    /**
     * If the requested key has no ads, a random key's list is used instead. That list is then also
     * stored under adId, so afterwards both keys refer to the same ArrayList object.
     */
    fun popPendingAd(adId: String): NativeAd? {
        var list = pendingAdsById[adId]
        if (list == null || list.isEmpty()) {
            if (pendingAdsById.values.isNotEmpty()) {
                // The randomly chosen list may itself be empty, in which case the method returns
                // null.
                list = pendingAdsById.values.random()
            }
        }
        if (list != null && list.isNotEmpty()) {
            AdsSdk.logger()?.onEvent("AdsCacheManager", "随机选择一个待展示的，adId $adId")
            val ad = list.random()
            // 移走已经选择的
            val iterator = list.iterator()
            // Removes every entry equal to the chosen ad, not just the first one.
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == ad) {
                    iterator.remove()
                }
            }
            pendingAdsById[adId] = list
            return ad
        }
        return null
    }

    fun getRandomCachedAd(): NativeAd? {
        if (nativeAdsById.values.isNotEmpty()) {
            return nativeAdsById.values.random()
        }
        return null
    }

    /**
     * Falls back to any cached ad when the key is absent. The ad is then removed by value, so
     * whichever key held it loses it.
     */
    fun getCachedAd(adId: String): NativeAd? {
        var ad = nativeAdsById[adId]
        if (ad == null) {
            ad = getRandomCachedAd()
        }
        removeCachedAd(ad)
        return ad
    }

    fun containsAd(adId: String?): Boolean {
        return (adId != null && nativeAdsById[adId] != null) || nativeAdsById.size > 0
    }

    /**
     * loadAd's callbacks write 925 after a load that produced an ad and -925 after a failure, both
     * under the requested placement id.
     */
    val adStatusById = HashMap<String, Int>()

    fun loadAd(adId: String) {
        AdsSdk.let { s ->
            if (s.appContext() == null) {
                return
            }
            AdsReporter.onAdRequest(adId)
            // Declared before the constructor call so the listener can read nt.nativeAd once the
            // load completes.
            var nt: ATNative? = null
            nt = ATNative(s.appContext(), adId, object : ATNativeNetworkListener {
                override fun onNativeAdLoadFail(adError: AdError?) {
                    AdsSdk.logger()?.onEvent("AdsCacheManager", "onAdFailedToLoad adId = " + adId + ", errorCode:10086")
                    setAdStatus(adId, -925)
                    adError?.code?.let {
                        AdsReporter.onAdLoadFail(adId, it, adError.fullErrorInfo)
                    }
                }

                override fun onNativeAdLoaded() {
                    val nativeAd = nt?.nativeAd
                    // The ad is stored under its ad source id, not under the requested adId. If
                    // adInfo or adsourceId is null, the ad is not cached, but the load is still
                    // reported and the status still becomes 925.
                    nativeAd?.let { nativeAd_ ->
                        nativeAd_.adInfo?.let { adi_ ->
                            adi_.adsourceId?.let { adId_ ->
                                AdsCacheManager.cacheAd(adId_, nativeAd)
                                AdsCacheManager.addPendingAd(adId_, nativeAd)
                            }
                        }
                    }
                    AdsReporter.onAdLoaded(adId)
                    if (nativeAd != null) {
                        setAdStatus(adId, 925)
                    }
                }

            })
            val paa = dp2px(100f)
            val local = HashMap<String, Any>()
            local["key_width"] = ViewGroup.LayoutParams.WRAP_CONTENT
            local["key_height"] = paa
            nt.setLocalExtra(local)
            nt.makeAdRequest()
        }
    }

    fun cacheAd(adId: String, nativeAd: NativeAd) {
        val old = nativeAdsById[adId]
        // The ad previously held under this key is destroyed before it is replaced, but only if it
        // was still pending; one already handed out may be on screen and is left alone.
        if (old != null && old != nativeAd && pendingAdsById.values.map { it.remove(old) }.any { it }) {
            old.destory()
        }
        nativeAdsById[adId] = nativeAd
    }

    /**
     * Any existing copy is removed and the ad is appended again, so each list holds an ad at most
     * once and a re-added ad moves to the end.
     */
    fun addPendingAd(adId: String, nativeAd: NativeAd) {
        var list = pendingAdsById[adId]
        if (list == null) {
            list = ArrayList()
        }
        // 去重
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item == nativeAd) {
                iterator.remove()
            }
        }
        list.add(nativeAd)
        pendingAdsById[adId] = list
    }

    /**
     * Searches the keys by value, so the ad is removed whatever key it was cached under; only the
     * first matching key is removed.
     */
    fun removeCachedAd(nativeAd: NativeAd?) {
        if (nativeAd == null) {
            return
        }
        // 使用缓存后移除
        try {
            nativeAdsById.keys
                .firstOrNull { nativeAdsById[it] == nativeAd }
                .let { nativeAdsById.remove(it) }
        } catch (e: Exception) {
            AdsLog.e("AdsCacheManager", "remove exception " + e.message)
        }
    }

    fun setAdStatus(adId: String, status: Int) {
        adStatusById[adId] = status
    }
}
