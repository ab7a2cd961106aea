package com.ai.fly.utils

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads AdMob interstitials by ad unit id, keeps each loaded one until it is shown, and shows it.
 */
object InterstitialAdUtils {
    private const val TAG = "InterstitialAdUtils"

    private val loadedAds = ConcurrentHashMap<String, InterstitialAd>()

    /** Loads an ad for the id unless one is ready; the callback, if any, hears the outcome. */
    @JvmStatic
    fun load(adId: String, callback: InterstitialAdLoadCallback?) {
        if (isAdReady(adId)) {
            return
        }
        InterstitialAd.load(RuntimeInfo.getAppContext(), adId, AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        loadedAds[adId] = ad
                        callback?.onAdLoaded(ad)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        KLog.info(TAG, "load $adId failed: ${error.message}")
                        callback?.onAdFailedToLoad(error)
                    }
                })
    }

    @JvmStatic
    fun isAdReady(adId: String): Boolean = loadedAds.containsKey(adId)

    /** Shows the ready ad of the id once; nothing shows when none is ready. */
    @JvmStatic
    fun show(activity: Activity, adId: String) {
        loadedAds.remove(adId)?.show(activity)
    }
}
