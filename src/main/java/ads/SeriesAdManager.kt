/*
 * Loads an ad by ID only when AdLoader does not report it as loaded, and shows an ad unless the
 * activity is finishing. The alias methods just forward.
 */
package ads

import adlistener.AdLoadListener
import android.app.Activity
import com.ai.fly.utils.AdLoader
import logging.AppLogger

object SeriesAdManager {

    fun preloadSeriesAd(adId: String, listener: AdLoadListener? = null) {
        val hasLoad = AdLoader.isLoaded(adId)
        AppLogger.i("SeriesAdManager", "preloadSeriesAd adId $adId, hasLoad $hasLoad")
        // When the ad is already loaded no load starts, so the passed listener is never registered
        // by this call.
        if (!hasLoad) {
            AdLoader.load(adId, listener)
        }
    }

    /** The names the template editor calls these by. */
    fun preloadAd(adId: String) = preloadSeriesAd(adId)

    fun loadAd(adId: String, listener: AdLoadListener) = preloadSeriesAd(adId, listener)

    fun showAd(activity: Activity, adId: String) = showSeriesAd(activity, adId)

    fun showSeriesAd(activity: Activity, adId: String) {
        AppLogger.i("SeriesAdManager", "showSeriesAd adId $adId")
        if (!activity.isFinishing) {
            AdLoader.show(activity, adId)
        }
    }
}
