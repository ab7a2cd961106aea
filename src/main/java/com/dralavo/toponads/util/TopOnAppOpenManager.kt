/*
 * A singleton that loads a TopOn splash ad and shows it as an app-open ad over the current
 * activity. init stores the application and registers the lifecycle callbacks, which keep
 * currentActivity set to the last created, started or resumed activity and drop references to a
 * destroyed one; loadAd2 only logs until init has supplied the application. showAd adds a
 * FrameLayout to the current activity's decor view and shows the ad inside it. The splash listener
 * callbacks then update the loading and showing flags and forward show, dismiss and failure events
 * to the registered AppOpenAdListeners; on dismiss they also remove the container.
 */
package com.dralavo.toponads.util

import adlistener.AppOpenAdListener
import adlog.AdsLog
import adreport.AdsReporter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.dralavo.overseaads.R
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode

class TopOnAppOpenManager : Application.ActivityLifecycleCallbacks, ATSplashExListener {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first accesses share one instance.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TopOnAppOpenManager() }

        val instance by instanceHolder
    }

    private var application: Application? = null
    private var currentActivity: Activity? = null
    private var isAdLoading = false
    private var isAdShowing = false
    /**
     * Stays 0 until the first load, so isAdFresh is false before any ad has loaded.
     */
    private var lastLoadTime = 0L
    private var placementId: String? = null
    private var splashAd: ATSplashAd? = null

    /**
     * Keyed by hashCode, so registering the same listener twice keeps a single entry. Only release
     * clears the map.
     */
    private val listeners = ConcurrentHashMap<Int, AppOpenAdListener>()

    private var adContainer: FrameLayout? = null

    var removeAdViewOnDismiss = true

    fun isAdAvailable(): Boolean {
        // A present but not-ready ad returns false here; a null ad gives null == false, which is
        // false, so it falls through to the null check below.
        if (splashAd?.isAdReady == false) {
            return false
        }
        return splashAd != null && isAdFresh(4)
    }

    /**
     * 可多次调用
     */
    fun loadAd2(placementId: String?) {
        // A null or empty id is ignored and the previous placementId is kept.
        if (TextUtils.isEmpty(placementId)) {
            return
        }
        this.placementId = placementId
        // A ready ad loaded less than 4 hours ago is reused instead of being loaded again.
        if (isAdAvailable()) {
            return
        }
        application?.let {
            if (isAdLoading) {
                // return@let yields Unit, which is not null, so the elvis run block below does not
                // run and nothing is logged.
                return@let
            }
            isAdLoading = true
            splashAd = ATSplashAd(it, placementId, this@TopOnAppOpenManager, 5000)
            splashAd?.loadAd()
        } ?: run {
            AdsLog.d("AppOpenManager", "application null")
        }
    }

    /**
     * Clears the show state, the activity reference and all listeners, then calls onDestory on the
     * current splash ad.
     */
    fun release() {
        isAdShowing = false
        currentActivity = null
        listeners.clear()
        splashAd?.onDestory()
    }

    fun init(application: Application?) {
        this.application = application
        application?.registerActivityLifecycleCallbacks(this)
    }

    fun showAd(listener: AppOpenAdListener?) {
        val activity = currentActivity
        // Every refusal is reported as a show failure. The listener is registered only after these
        // checks pass, so a refused call leaves it unregistered.
        if (isAdShowing || !isAdAvailable() || activity == null || activity.isFinishing) {
            AdsReporter.onAdShowFail(placementId, "10086", "SplashAd is null")
            AdsLog.d("AppOpenManager", "Can not show ad.")
            return
        }
        listener?.let { k ->
            listeners[k.hashCode()] = k
        }
        AdsLog.d("AppOpenManager", "Will show ad.")
        try {
            // A new container is made for each show and kept in a field so that onAdDismiss and
            // onActivityDestroyed can find it later.
            adContainer = FrameLayout(activity)
            adContainer?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            application?.resources?.getColor(R.color.trans)?.let { adContainer?.setBackgroundColor(it) }

            val viewParent: ViewGroup = activity.window.decorView as ViewGroup
            viewParent.addView(adContainer)

            splashAd?.show(activity, adContainer)
        } catch (e: Exception) {
            // A failure here is only logged; no listener is notified.
            AdsLog.e("AppOpenManager", "showAdIfAvailable exception ${e.message}")
        }
    }

    private fun isAdFresh(hours: Long): Boolean {
        // With hours = 4 the limit is 14,400,000 ms. An ad loaded 3 hours ago (10,800,000 ms)
        // counts as fresh; one loaded 5 hours ago does not.
        val dateDif = Date().time - lastLoadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDif < numMilliSecondsPerHour * hours
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        AdsLog.d("AppOpenManager", "onActivityCreated:$currentActivity")
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        AdsLog.d("AppOpenManager", "onActivityResumed:$currentActivity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        AdsLog.d("AppOpenManager", "onActivityStarted:$currentActivity")
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the matching activity is cleared, so destroying a background activity keeps a newer
        // current one.
        if (currentActivity === activity) {
            currentActivity = null
        }
        // Drops the container built on this activity so that no reference to it remains.
        if (adContainer?.context === activity) {
            adContainer = null
        }
    }

    override fun onAdClick(atAdInfo: ATAdInfo?) {
        AdsReporter.onAdClick(placementId)
    }

    override fun onAdDismiss(atAdInfo: ATAdInfo?, dismiss: ATSplashAdExtraInfo?) {
        // Clearing splashAd makes isAdAvailable false, so the next loadAd2 builds a new
        // ATSplashAd.
        splashAd = null
        isAdShowing = false
        if (listeners.size > 0) {
            for (k in listeners.values) {
                k.onAdDismiss()
            }
        }

        if (removeAdViewOnDismiss) {
            adContainer?.let {
                currentActivity?.window?.decorView?.let {
                    // This returns from onAdDismiss itself, skipping the removal and leaving
                    // adContainer set.
                    if (currentActivity?.isFinishing == true) {
                        return
                    }
                    try {
                        val viewParent: ViewGroup = currentActivity?.window?.decorView as ViewGroup
                        viewParent.removeView(adContainer)
                    } catch (e: Exception) {
                        AdsLog.e("AppOpenManager", "onAdDismiss ${e.message}")
                    }
                    adContainer = null
                }
            }
        }
    }

    override fun onAdLoadTimeout() {
        AdsLog.e("AppOpenManager", "SplashAd LoadTimeout")
    }

    override fun onAdLoaded(isTimeout: Boolean) {
        isAdLoading = false
        // Starts the 4-hour window that isAdFresh checks; isTimeout is not consulted.
        lastLoadTime = Date().time
        AdsReporter.onAdLoaded(placementId)
    }

    override fun onAdShow(atAdInfo: ATAdInfo?) {
        isAdShowing = true
        if (listeners.size > 0) {
            for (k in listeners.values) {
                k.onAdShow()
            }
        }
        AdsReporter.onAdShow(placementId, atAdInfo.toAdInfoMap())
    }

    override fun onDeeplinkCallback(atAdInfo: ATAdInfo?, isSuccess: Boolean) {
    }

    override fun onDownloadConfirm(context: Context?, atAdInfo: ATAdInfo?, networkConfirmInfo: ATNetworkConfirmInfo?) {
    }

    override fun onNoAdError(adError: AdError?) {
        isAdLoading = false
        if (listeners.size > 0) {
            for (k in listeners.values) {
                // When the error or its fullErrorInfo is null, continue skips every listener, so
                // none is told of the failure.
                val msg = adError?.fullErrorInfo ?: continue
                k.onAdFailed(adError.code, msg)
            }
        }
        adError?.code?.let {
            AdsReporter.onAdLoadFail(placementId, it, adError.fullErrorInfo)
        }

    }
}
