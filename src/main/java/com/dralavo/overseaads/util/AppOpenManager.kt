/*
 * Loads and shows one AdMob app open ad for the whole app through the lazily created singleton.
 * init registers the manager for activity lifecycle callbacks so that it tracks the latest
 * created, started or resumed activity. loadAd returns early without an application, so it needs
 * init first. A successful load caches the ad and its load time. showAd presents the ad on the
 * tracked activity only while the ad is under four hours old and none is showing. Listeners passed
 * to showAd stay registered until reset, and they hear when the ad shows, is dismissed or fails to
 * show.
 */
package com.dralavo.overseaads.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.dralavo.ad.appopen.AppOpenAdListener
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class AppOpenManager : Application.ActivityLifecycleCallbacks {

    /**
     * Set by a successful load and cleared after dismissal or a failed show, so the next loadAd
     * requests a new ad.
     */
    private var appOpenAd: AppOpenAd? = null

    /**
     * Set only when the ad actually appears on screen; cleared on dismissal and by reset.
     */
    private var isShowing = false

    /**
     * Set just before a load starts and cleared by either load callback, so overlapping loads are
     * skipped.
     */
    private var isLoading = false

    /**
     * showAd returns early while this is null.
     */
    private var currentActivity: Activity? = null

    /**
     * Latest non-empty id passed to loadAd; show statistics use it.
     */
    private var adUnitId: String? = null

    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null

    /**
     * Keyed by the listener's hashCode, so passing the same listener again replaces its entry
     * instead of adding a second one.
     */
    private val listeners: ConcurrentHashMap<Int, AppOpenAdListener> = ConcurrentHashMap()

    /** Application.  */
    private var application: Application? = null

    /**
     * Keeps the application and registers for its activity lifecycle callbacks.
     */
    fun init(application: Application?) {
        this.application = application
        application?.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Check if ad exists and can be shown.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && isAdFresh(4)
    }

    /**
     * Request an ad.
     *
     * @param adUnitId String
     */
    fun loadAd(adUnitId: String?) {
        if (TextUtils.isEmpty(adUnitId)) {
            return
        }
        // The id is stored even when the request is skipped below, so later show statistics use
        // the latest id.
        this.adUnitId = adUnitId
        if (isAdAvailable()) {
            return
        }
        if (application == null) {
            AdLogDelegate.instance.onEventWithParams(TAG, "application null")
            return
        }
        if (isLoading) {
            return
        }
        // Made anew for each load; it writes the ad and load time that isAdAvailable checks later.
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                isLoading = false
                appOpenAd = ad
                loadTime = Date().time
                AdStatistics.reportRequestSuccess(ad.adUnitId)
            }
            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoading = false
                AdStatistics.reportRequestFailure(adUnitId, "${loadAdError.code}", loadAdError.message)
            }
        }
        val request = createAdRequest()
        // Set before the asynchronous load, so another loadAd call in the meantime returns early.
        isLoading = true
        // The application and the id were both checked above, which is what the non-null
        // assertions rely on. Ads are requested in portrait orientation.
        AppOpenAd.load(application!!, adUnitId!!, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback as AppOpenAd.AppOpenAdLoadCallback)
    }

    /**
     * Creates and returns ad request.
     */
    private fun createAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private fun isAdFresh(numHours: Long): Boolean {
        // Before any load, loadTime is 0, so the difference is the whole current epoch time and
        // the ad is not fresh. An ad loaded three hours ago gives 10,800,000 < 14,400,000 for four
        // hours, so it is fresh.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private var loadTime: Long = 0

    /**
     * Show the ad if one isn't already showing.
     */
    fun showAd(listener: AppOpenAdListener?) {
        // Do not show the ad if one is already showing, none is available or there is no activity.
        if (isShowing || !isAdAvailable() || currentActivity == null) {
            AdLogDelegate.instance.onEventWithParams(TAG, "Can not show ad.")
            return
        }

        // Added before showing, so the callbacks below reach it along with the earlier listeners.
        listener?.let {
            listeners[it.hashCode()] = it
        }
        AdLogDelegate.instance.onEventWithParams(TAG, "Will show ad.")
        // Replaced on each show call. It drops the cached ad after dismissal or a failed show.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowing = false
                if(listeners.size > 0){
                    for (item in listeners.values){
                        item.onAdClosed()
                    }
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                isLoading = false
                appOpenAd = null
                if(listeners.size > 0){
                    for (item in listeners.values){
                        // Listeners get the numeric error code as a string.
                        item.onAdError(adError.code.toString(), adError.message)
                    }
                }
                AdStatistics.reportShowFailure(adUnitId, "${adError.code}", adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                isShowing = true
                if(listeners.size > 0){
                    for (item in listeners.values){
                        // Listeners get onAdLoaded when the ad appears on screen, not when loading
                        // finished.
                        item.onAdLoaded()
                    }
                }
                AdStatistics.reportShowSuccess(adUnitId)
            }
        }
        currentActivity?.let { appOpenAd?.show(it) }
    }

    /** ActivityLifecycleCallback methods.  */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        currentActivity = activity
        AdLogDelegate.instance.onEventWithParams(TAG, "onActivityCreated:${currentActivity}")
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        AdLogDelegate.instance.onEventWithParams(TAG, "onActivityStarted:${currentActivity}")
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        AdLogDelegate.instance.onEventWithParams(TAG, "onActivityResumed:${currentActivity}")
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    /**
     * Cleared when any activity is destroyed, even one that is not tracked, until another activity
     * is created, started or resumed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    /**
     * Clears the show state, the tracked activity and all listeners; the cached ad and its load
     * time are kept.
     */
    fun reset() {
        isShowing = false
        currentActivity = null
        listeners.clear()
    }

    companion object {
        private const val TAG = "AppOpenManager"

        val instance: AppOpenManager
            get() = lazyInstance.value
        /**
         * Made once on first access; initialisation is synchronized across threads.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppOpenManager() }
    }

}
