// Stand-in for the ad SDK's AdService, which the host registers with AdServiceFactory (the ad
// networks are not rebuilt here). Every loader and service it hands out loads nothing: a load
// reports, on the main thread, to the listener that the caller gave that no ad was filled; no ad is
// ever ready or available, a show reports that nothing was shown, and no native ad is available.
package com.dralavo.ad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dralavo.ad.appopen.AppOpenAd2
import com.dralavo.ad.appopen.AppOpenAdListener
import com.dralavo.ad.config.AdConfig
import com.dralavo.ad.config.AdConfigHolder
import com.dralavo.ad.interstitial.InterstitialAdListener2
import com.dralavo.ad.interstitial.InterstitialAdService
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.reward.RewardAdListener
import com.dralavo.ad.reward.RewardAdService

class NoFillAdService : AdService {

    private val main = Handler(Looper.getMainLooper())

    private val interstitials = NoFillInterstitials()

    private val appOpen = NoFillAppOpen()

    private val rewards = NoFillRewards()

    override fun init(config: AdConfig, debug: Boolean?) {
        AdConfigHolder.delegate = config
    }

    override fun isNativeAdsAvailable(): Boolean = false

    override fun preLoadNativeAd(placement: String) {}

    override fun createBannerAdLoader(): AdLoader2 = NoFillLoader()

    override fun createNativeBannerUnifiedAdLoader(): AdLoader2 = NoFillLoader()

    override fun createVideoFlowNativeUnifiedAdLoader(): AdLoader2 = NoFillLoader()

    override fun createFlowNativeUnifiedViewLoader(): AdLoader2 = NoFillLoader()

    override fun createDialogNativeUnifiedAdLoader(): AdLoader2 = NoFillLoader()

    override fun interstitialAdService(): InterstitialAdService = interstitials

    override fun appOpenAdService(): AppOpenAd2 = appOpen

    override fun rewardAdService(): RewardAdService = rewards

    /** A loader that has no ad view to give and loads nothing. */
    private class NoFillLoader : AdLoader2 {
        override fun loadAd() {}

        override fun destroy() {}

        override fun pause() {}

        override fun resume() {}

        override fun createAdView(context: Context, width: Int, height: Int, placement: String): View? = null
    }

    private inner class NoFillInterstitials : InterstitialAdService {
        private val listeners = HashMap<String, InterstitialAdListener2>()

        override fun isAdReady(placement: String): Boolean = false

        override fun showAd(activity: Activity?, placement: String?) {
            val listener = listeners[placement] ?: return
            main.post { listener.onAdShowFailed(placement, NO_FILL, NO_FILL_MESSAGE) }
        }

        override fun loadAd(placement: String) {
            val listener = listeners[placement] ?: return
            main.post { listener.onAdLoadFailed(placement) }
        }

        override fun setListener(placement: String, listener: InterstitialAdListener2?) {
            if (listener == null) listeners.remove(placement) else listeners[placement] = listener
        }
    }

    private inner class NoFillAppOpen : AppOpenAd2 {
        private var listener: AppOpenAdListener? = null

        override fun isAvailable(): Boolean = false

        override fun setListener(listener: AppOpenAdListener?) {
            this.listener = listener
        }

        override fun loadAd(adUnitId: String) {
            val listener = listener ?: return
            main.post { listener.onAdError(NO_FILL, NO_FILL_MESSAGE) }
        }

        override fun release() {
            listener = null
        }
    }

    /** A rewarded placement starts loading when its listener is set, as the callers wait for it. */
    private inner class NoFillRewards : RewardAdService {
        private val listeners = HashMap<String, RewardAdListener>()

        override fun isAdReady(placement: String): Boolean = false

        override fun showAd(activity: Activity?, placement: String?) {
            val listener = listeners[placement] ?: return
            main.post { listener.onAdShowFailed(placement, NO_FILL, NO_FILL_MESSAGE) }
        }

        override fun showRewardAd(
            activity: Activity?,
            placement: String?,
            callback: ((Boolean) -> Unit)?,
            onClose: (() -> Unit)?,
            onFailure: (() -> Unit)?
        ) {
            if (onFailure != null) main.post { onFailure() }
        }

        override fun setListener(placement: String, listener: RewardAdListener) {
            listeners[placement] = listener
            main.post { listener.onAdLoadFailed(placement) }
        }

        override fun release() {
            listeners.clear()
        }
    }

    private companion object {
        const val NO_FILL = "3"
        const val NO_FILL_MESSAGE = "No fill."
    }
}
