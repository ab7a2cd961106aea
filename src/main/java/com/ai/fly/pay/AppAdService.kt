package com.ai.fly.pay

import android.app.Activity

/**
 * The app's interstitial ads, asked for by ad id (source).
 */
interface AppAdService {
    fun loadInterstitialAd(activity: Activity, source: String?)

    /**
     * skipCheck true shows the ad to members too.
     */
    fun showInterstitialAd(activity: Activity, source: String?, skipCheck: Boolean?)
}
