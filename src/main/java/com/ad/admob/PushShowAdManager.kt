/*
 * Decides per push whether to show an interstitial. updateShowAdsFromUrl sets the shared showAds
 * flag from the push action URL. While the flag is on, reloadAd preloads and showPushInterstitial
 * shows the push interstitial id taken from GpAdIdConfig.
 */
package com.ad.admob

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.utils.InterstitialAdUtils
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog

/**
 * @Description:推送通知栏广告处理
 */
object PushShowAdManager {

    private var showAds: Boolean = false

    fun reloadAd(context: Context?) {
        if (showAds.not() || null == context) {
            return
        }
        GpAdIdConfig.getAdmobIds()?.pushInterstitialAdId?.also {
            InterstitialAdUtils.load(it, null)
        }
        KLog.debug("PushShowAdManager", "reloadAD---")
    }

    fun updateShowAdsFromUrl(actionUrl: String) {
        // A missing service counts as not disabled.
        if (Axis.getService(IndiaCheckService::class.java)?.admobAdLoadDisable()
            ?: false) {
            showAds = false
            return
        }
        // A missing isNeedShowAd parameter yields false.
        showAds = Uri.parse(actionUrl).getBooleanQueryParameter("isNeedShowAd", false)
        KLog.verbose("PushShowAdManager", "isShowAds:$showAds")
    }

    fun showPushInterstitial(activity: Activity?) {
        if (showAds && activity != null && !activity.isFinishing) {
            GpAdIdConfig.getAdmobIds()?.pushInterstitialAdId?.also {
                if (InterstitialAdUtils.isAdReady(it)) {
                    // The flag is cleared only once an ad is ready, so a later call can retry
                    // while nothing has loaded.
                    showAds = false
                }
                InterstitialAdUtils.show(activity, it)
            }
        }
    }
}
