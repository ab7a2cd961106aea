/*
 * Passes AdMob ad callbacks for one ad unit id, given when the listener is made, to the log and to
 * AdStatistics. Every callback logs an event tagged with that id. Load, failure, click and
 * impression callbacks also report statistics. The class is open, so a subclass override that does
 * not call super loses the reporting.
 */
package com.dralavo.overseaads.statistic

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate

open class AdMobAdListener(val adId: String) : AdListener() {

    companion object {
        private const val TAG = "AdListener"
    }

    override fun onAdLoaded() {
        AdLogDelegate.instance.onEvent(TAG, "onAdLoaded adId:$adId")
        AdStatistics.reportRequestSuccess(adId)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLogDelegate.instance.onEvent(TAG, "onAdFailedToLoad error:$error, adId:$adId")
        // A load failure counts against both the request and the show, with the numeric error code
        // sent as a string.
        AdStatistics.reportRequestFailure(adId, "${error.code}", error.message)
        AdStatistics.reportShowFailure(adId, "${error.code}", error.message)
    }

    override fun onAdOpened() {
        AdLogDelegate.instance.onEvent(TAG, "onAdOpened adId:$adId")
    }

    override fun onAdClicked() {
        AdLogDelegate.instance.onEvent(TAG, "onAdClicked adId:$adId")
        AdStatistics.reportAdClick(adId)
    }

    override fun onAdImpression() {
        AdLogDelegate.instance.onEvent(TAG, "onAdImpression adId:$adId")
        // The impression, not onAdOpened, is what counts as a successful show.
        AdStatistics.reportShowSuccess(adId)
    }

    override fun onAdClosed() {
        AdLogDelegate.instance.onEvent(TAG, "onAdClosed adId:$adId")
    }

}
