package com.dralavo.toponads.util

import android.app.Activity
import com.dralavo.ad.interstitial.InterstitialAdListener2

/**
 * 对插屏广告 activity 的广告回调封装
 */
internal class ActivityAdCallback : InterstitialAdListener2 {
    // 回调
    var callback: ((Boolean) -> Unit)? = null

    // 关联的界面
    var activity: Activity? = null

    override fun onAdLoaded(adId: String?) {
        if (adId != null) {
            // A load with an id reports true before a show is attempted; a null id skips
            // both.
            callback?.invoke(true)
            InterstitialAdManager.show(activity, adId)
        }
    }

    override fun onAdShown(adId: String?) {
    }

    override fun onAdLoadFailed(adId: String?) {
        callback?.invoke(false)
    }

    override fun onAdShowFailed(adId: String?, errorCode: String, errorMsg: String?) {
        callback?.invoke(false)
    }

    override fun onAdError(adId: String?, errorCode: String) {
    }

}
