/*
 * Passes Facebook Audience Network native ad callbacks to the log and to AdStatistics, keyed by
 * each ad's placement id. A load, click or impression is reported as a success or a click, and an
 * error as both a request failure and a show failure. A null ad sends a null placement id through.
 */
package com.dralavo.overseaads.statistic

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate

open class FbNativeAdListener: NativeAdListener {

    companion object {
        private const val TAG = "FbNativeAdListener"
    }

    override fun onError(ad: Ad?, error: AdError?) {
        AdLogDelegate.instance.onEvent(TAG, "onError adId:${ad?.placementId}---errorMsg--${error?.errorMessage}")
        // Statistics are reported only when an error object is present; otherwise the callback
        // only logs.
        error?.let {
            AdStatistics.reportRequestFailure(ad?.placementId, "${it.errorCode}", it.errorMessage)
            AdStatistics.reportShowFailure(ad?.placementId, "${it.errorCode}", it.errorMessage)
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        AdLogDelegate.instance.onEvent(TAG, "onAdLoaded adId:${ad?.placementId}")
        AdStatistics.reportRequestSuccess(ad?.placementId)
    }

    override fun onAdClicked(ad: Ad?) {
        AdLogDelegate.instance.onEvent(TAG, "onAdClicked adId:${ad?.placementId}")
        AdStatistics.reportAdClick(ad?.placementId)
    }

    /**
     * The logged impression, not the load, counts as a successful show.
     */
    override fun onLoggingImpression(ad: Ad?) {
        AdLogDelegate.instance.onEvent(TAG, "onLoggingImpression adId:${ad?.placementId}")
        AdStatistics.reportShowSuccess(ad?.placementId)
    }

    /**
     * Media download is only logged and never reported to statistics.
     */
    override fun onMediaDownloaded(ad: Ad?) {
        AdLogDelegate.instance.onEvent(TAG, "onMediaDownloaded adId:${ad?.placementId}")
    }

}
