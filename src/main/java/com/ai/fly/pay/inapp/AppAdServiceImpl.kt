/*
 * Registered as the AppAdService implementation, it forwards interstitial ad calls: a load goes to
 * InterstitialAdUtils only when a source is given, and a show is passed unchanged to
 * InterstitialAdManager.
 */
package com.ai.fly.pay.inapp

import android.app.Activity
import com.ai.fly.pay.AppAdService
import com.ai.fly.pay.inapp.ad.InterstitialAdManager
import com.ai.fly.utils.InterstitialAdUtils
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = AppAdService::class)
class AppAdServiceImpl : AppAdService {

    override fun loadInterstitialAd(activity: Activity, source: String?) {
        source?.let { InterstitialAdUtils.load(it, null) }
    }

    override fun showInterstitialAd(activity: Activity, source: String?, skipCheck: Boolean?) {
        InterstitialAdManager.showAd(activity, source, skipCheck)
    }
}
