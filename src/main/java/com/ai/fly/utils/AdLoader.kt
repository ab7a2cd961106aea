/*
 * Wraps the interstitial service reached through AdServiceHolder. When the holder has no ad
 * service or no interstitial service, each call does nothing and isLoaded answers false. load
 * supplies an empty listener, so loadInterAd always gets one from it.
 */
package com.ai.fly.utils

import adapi.AdLoadListener
import adservice.AdServiceHolder
import android.app.Activity

/**
 * Loads interstitials through the app's ad service.
 */
object AdLoader {
    @JvmStatic
    fun loadInterAd(adId: String?, listener: AdLoadListener) {
        // A null id loads nothing, and the listener hears nothing.
        adId ?: return
        AdServiceHolder.getInstance().adService()?.interstitialAdService()?.loadAd(adId, listener)
    }

    /**
     * Comparing with true turns a missing service into false.
     */
    @JvmStatic
    fun isLoaded(adId: String): Boolean =
        AdServiceHolder.getInstance().adService()?.interstitialAdService()?.isAdLoaded(adId) == true

    /** Loads the interstitial of adId; without a listener its events go unheard. */
    @JvmStatic
    fun load(adId: String, listener: AdLoadListener?) {
        loadInterAd(adId, listener ?: object : AdLoadListener {
            override fun onAdLoaded(adId: String?) {}
            override fun onAdFailedToLoad(adId: String?, error: String) {}
            override fun onAdOpened(adId: String?) {}
            override fun onAdFailedToShow(adId: String?, error: String, pid: String?) {}
            override fun onAdClosed(adId: String?) {}
        })
    }

    @JvmStatic
    fun show(activity: Activity, adId: String) {
        AdServiceHolder.getInstance().adService()?.interstitialAdService()?.showAd(activity, adId)
    }
}
