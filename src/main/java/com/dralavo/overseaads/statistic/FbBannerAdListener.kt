/*
 * Passes Facebook Audience Network banner callbacks to the log and to AdStatistics, keyed by each
 * ad's placement id rather than by a stored id. Both the ad and the error arrive nullable, so a
 * null ad sends a null placement id through to the statistics calls.
 */
package com.dralavo.overseaads.statistic

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate

open class FbBannerAdListener: AdListener {

    companion object {
        private const val TAG = "FbBannerAdListener"
    }

    override fun onError(ad: Ad?, error: AdError?) {
        AdLogDelegate.instance.onEvent(TAG, "onError adId:${ad?.placementId}---errorMsg--${error?.errorMessage}")
        // With no error object the failure is only logged; with one, it counts against both the
        // request and the show.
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

    override fun onLoggingImpression(ad: Ad?) {
        AdLogDelegate.instance.onEvent(TAG, "onLoggingImpression adId:${ad?.placementId}")
        // The logged impression is what counts as a successful show.
        AdStatistics.reportShowSuccess(ad?.placementId)
    }

}
