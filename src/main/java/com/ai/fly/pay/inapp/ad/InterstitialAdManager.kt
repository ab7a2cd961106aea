package com.ai.fly.pay.inapp.ad

import android.app.Activity
import com.ad.admob.GpAdIdConfig
import com.ai.fly.pay.PayService
import com.ai.fly.utils.InterstitialAdUtils
import tv.athena.core.axis.Axis

/**
 * Shows the loaded interstitial of an ad id. Members get none unless skipCheck is true.
 */
object InterstitialAdManager {

    @JvmStatic
    fun showAd(activity: Activity, adId: String?, skipCheck: Boolean?) {
        if (adId.isNullOrEmpty()) return
        if (skipCheck != true && Axis.getService(PayService::class.java)?.isMember() == true) return
        InterstitialAdUtils.show(activity, adId)
    }

    /**
     * Shows the material interstitial when one is loaded; members get none.
     */
    @JvmStatic
    fun showIfReady(activity: Activity?) {
        val adId = GpAdIdConfig.getAdmobIds()?.materialInterstitialAdIdV2
        if (activity != null && InterstitialAdUtils.isAdLoaded(adId)) {
            showAd(activity, adId, false)
        }
    }
}
