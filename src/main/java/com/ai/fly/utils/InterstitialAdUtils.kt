package com.ai.fly.utils

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.widget.Toast
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.interstitial.InterstitialAdListener2
import com.dralavo.ad.interstitial.InterstitialAdService

/**
 * Interstitial ads by placement, through the registered ad service; with none, nothing loads or
 * shows.
 */
object InterstitialAdUtils {

    private fun service(): InterstitialAdService? =
        AdServiceFactory.instance.getService()?.interstitialAdService()

    @JvmStatic
    fun isAdLoaded(adId: String?): Boolean =
        adId != null && service()?.isAdReady(adId) == true

    @JvmStatic
    fun showAd(activity: Activity?, adId: String?) {
        service()?.showAd(activity, adId)
    }

    /**
     * Loads the placement; the listener hears of it when it is given.
     */
    @JvmStatic
    fun loadAd(adId: String, listener: InterstitialAdListener2?) {
        val service = service() ?: return
        if (listener != null) {
            service.setListener(adId, listener)
        }
        service.loadAd(adId)
    }

    /** The push screen's names for loadAd, isAdLoaded and showAd. */
    @JvmStatic
    fun load(adId: String, listener: InterstitialAdListener2?) = loadAd(adId, listener)

    @JvmStatic
    fun isAdReady(adId: String?): Boolean = isAdLoaded(adId)

    @JvmStatic
    fun show(activity: Activity?, adId: String?) = showAd(activity, adId)

    /**
     * Shows the ad id as a test toast, in a debuggable build only.
     */
    @JvmStatic
    fun showAdIdToast(activity: Activity, text: String) {
        if (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }
}
