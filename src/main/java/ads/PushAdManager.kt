/*
 * Shows an interstitial for a push when the push's action URL asks for one. parseShowAdsFlag sets
 * the shared showAds flag. reloadAd loads pushInterstitialAdId with a PushAdCallback, and
 * showPushAd shows it. The callback then either schedules the hot open ad load, when
 * isEnablePushBack is set, or chains a second ad: it preloads pushInterstitialAdId_1 when the
 * first ad is shown and shows it on close.
 */
package ads

import adlistener.AdLoadListener
import android.app.Activity
import android.net.Uri
import com.ad.admob.GpAdIds
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.utils.AdLoader
import logging.AppLogger
import tv.athena.core.axis.Axis

object PushAdManager {
    /**
     * Set only by parseShowAdsFlag; it is cleared by the service check or once a loaded ad is
     * shown.
     */
    private var showAds = false

    fun reloadAd(activity: Activity?) {
        if (showAds && activity != null) {
            AdIdConfig.getAdmobIds()?.let { admobIds ->
                admobIds.pushInterstitialAdId?.let {
                    AdLoader.load(
                        it,
                        PushAdCallback(admobIds, activity)
                    )
                }
            }
            AppLogger.d("PushShowAdManager", "reloadAD---")
        }
    }

    fun parseShowAdsFlag(actionUrl: String) {
        val indiaCheckService: IndiaCheckService? = Axis.getService(
            IndiaCheckService::class.java
        )
        // The service's disable answer forces false whatever the URL says; a missing service gives
        // null and falls through to the URL.
        if (indiaCheckService?.admobAdLoadDisable() == true) {
            showAds = false
            return;
        }

        val uri = Uri.parse(actionUrl)
        // For example, "...?isNeedShowAd=true" gives true, while a URL without the parameter gives
        // false.
        showAds = uri.getBooleanQueryParameter("isNeedShowAd", false)
        AppLogger.i("PushShowAdManager", "isShowAds:$showAds")
    }

    fun showPushAd(activity: Activity?) {
        if (showAds && activity != null && !activity.isFinishing) {
            AdIdConfig.getAdmobIds()?.pushInterstitialAdId?.let {
                // The flag is cleared only when the ad is loaded; otherwise show is still
                // attempted but showAds stays true, so a later call can retry.
                if (AdLoader.isLoaded(it)) {
                    showAds = false
                }
                AdLoader.show(activity, it)
            }
        }
    }

    /**
     * Holds the ID set and activity captured at reloadAd time, for use by the chained ad.
     */
    private class PushAdCallback(
        private val ids: GpAdIds,
        private val activity: Activity
    ) : AdLoadListener {
        override fun onAdLoadFailed(adId: String?, errorCode: String, message: String?) {
        }

        override fun onAdLoaded(adId: String?) {
            val openAdConfig = HotOpenAdManager.getOpenAdConfig()
            if (!activity.isFinishing && openAdConfig.isEnablePushBack) {
                HotOpenAdManager.preloadAfterDelay(openAdConfig.delayDuration)
            }
        }

        override fun onAdClosed(adId: String?) {
            // With push-back enabled the hot open ad takes over, so no follow-up ad is shown.
            if (HotOpenAdManager.getOpenAdConfig().isEnablePushBack) {
                return
            }
            ids.pushInterstitialAdId_1?.let {
                SeriesAdManager.showSeriesAd(activity, it)
            }
        }

        override fun onAdShown(adId: String?) {
            if (HotOpenAdManager.getOpenAdConfig().isEnablePushBack) {
                return
            }
            val admobIds = AdIdConfig.getAdmobIds()
            admobIds?.pushInterstitialAdId_1?.let {
                // Preloads the follow-up ad while this one is on screen; it is shown on close.
                SeriesAdManager.preloadSeriesAd(it)
            }
        }

        override fun onAdShowFailed(adId: String?, errorCode: String) {
        }
    }
}
