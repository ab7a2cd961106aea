/*
 * Adapts the AdService from AdServiceFactory for the template editor. adService wraps the current
 * service in an Ads, or returns null when the factory gives none. Ads in turn wraps the service's
 * interstitials and banner loaders. Interstitials.loadAd first registers an
 * InterstitialAdListener2 for the id, which turns the service's callbacks into
 * adapi.AdLoadListener calls, and only then starts the load, so the callbacks of that load find
 * the listener in place.
 */
package adservice

import adapi.AdLoadListener
import android.app.Activity
import bannerad.GpAdLoader
import com.dralavo.ad.AdService
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.interstitial.InterstitialAdListener2
import com.dralavo.ad.interstitial.InterstitialAdService

/**
 * The app's ad service as the template editor asks it: interstitials by ad id with one listener
 * each (the service tells no close), and banner loaders.
 */
class AdServiceHolder private constructor() {

    /**
     * A new Ads wrapper is built on each call, so two results are never the same object.
     */
    fun adService(): Ads? = AdServiceFactory.instance.getService()?.let { Ads(it) }

    fun getAdService(): Ads? = adService()

    class Ads(private val service: AdService) {
        fun interstitialAdService(): Interstitials? = service.interstitialAdService()?.let { Interstitials(it) }

        fun createBannerAdLoader(): GpAdLoader = GpAdLoader(service.createBannerAdLoader())

        fun createDialogNativeUnifiedAdLoader(): GpAdLoader = GpAdLoader(service.createDialogNativeUnifiedAdLoader())
    }

    class Interstitials(private val service: InterstitialAdService) {
        fun isAdLoaded(adId: String): Boolean = service.isAdReady(adId)

        fun showAd(activity: Activity, adId: String) = service.showAd(activity, adId)

        /** Loads the ad of adId; the listener hears its load, show and close. */
        fun loadAd(adId: String, listener: AdLoadListener) {
            service.setListener(adId, object : InterstitialAdListener2 {
                override fun onAdLoaded(placement: String?) = listener.onAdLoaded(placement)

                // The service gives no reason for a load failure, so the listener gets the fixed
                // text "load failed".
                override fun onAdLoadFailed(placement: String?) = listener.onAdFailedToLoad(placement, "load failed")

                override fun onAdShown(placement: String?) = listener.onAdOpened(placement)

                // Show failures and general errors both become onAdFailedToShow, with the
                // placement passed again as pid. The message falls back to the error code when it
                // is null.
                override fun onAdShowFailed(placement: String?, errorCode: String, errorMessage: String?) =
                    listener.onAdFailedToShow(placement, errorMessage ?: errorCode, placement)

                override fun onAdError(placement: String?, errorMessage: String) =
                    listener.onAdFailedToShow(placement, errorMessage, placement)
            })
            service.loadAd(adId)
        }
    }

    companion object {
        private val instance = AdServiceHolder()

        @JvmStatic
        fun getInstance(): AdServiceHolder = instance
    }
}
