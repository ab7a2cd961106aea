/*
 * Exposes a Google Play ads backend registered under the GpAdService interface. init registers
 * app-open handling, starts the Mobile Ads SDK and then passes the config to GpAdInitializer. Each
 * loader factory call builds a new loader. The splash, interstitial, reward and app-open services
 * are created on first request and kept in private fields, so later calls return the same object.
 */
package app.ads.gp

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.dralavo.ad.GpAdService
import com.dralavo.overseaads.util.AppOpenManager
import tv.athena.annotation.ServiceRegister
import app.ads.gp.loader.BannerAdLoader
import app.ads.gp.loader.DialogNativeUnifiedAdLoader
import app.ads.gp.loader.FlowNativeUnifiedViewLoader
import app.ads.gp.loader.NativeBannerUnifiedAdLoader
import app.ads.gp.loader.VideoFlowNativeUnifiedAdLoader
import app.ads.gp.nativead.GpNativeAdUtil
import app.ads.api.appopen.AppOpenAdService
import app.ads.api.config.AdInitConfig
import app.ads.api.fullscreen.FullScreenAdService
import app.ads.api.loader.AdLoader
import app.ads.api.reward.RewardAdService

@ServiceRegister(serviceInterface = GpAdService::class)
class GpAdServiceImpl : GpAdService {

    override fun init(config: AdInitConfig) {
        // A null context fails this type check, so app-open registration is skipped before the
        // null check below runs.
        if (config.context is Application) {
            AppOpenManager.getInstance().register(config.context as Application)
        }
        // Without a context, neither the SDK nor GpAdInitializer is initialized.
        if (config.context==null) {

            return;
        }
        // The SDK is started before GpAdInitializer receives the config.
        MobileAds.initialize(config.context!!);

        GpAdInitializer.init(config)
    }

    override fun isGpNativeAdsAvailable(): Boolean {
        return GpNativeAdUtil.isAvailable("")

    }

    override fun preLoadGpNative(adId: String) {
        GpNativeAdUtil.preLoad(adId)
    }



    /**
     * No caching here: two calls give two independent loaders, unlike the full-screen services
     * below.
     */
    override fun createDialogNativeUnifiedAdLoader(): AdLoader {
        return DialogNativeUnifiedAdLoader()
    }

    override fun createBannerAdLoader(): AdLoader {
        return BannerAdLoader()
    }

    override fun createNativeBannerUnifiedAdLoader(): AdLoader {
        return NativeBannerUnifiedAdLoader()
    }

    override fun createFlowNativeUnifiedViewLoader(): AdLoader {
        return FlowNativeUnifiedViewLoader()
    }

    override fun createVideoFlowNativeUnifiedAdLoader(): AdLoader {
        return VideoFlowNativeUnifiedAdLoader()
    }


    /**
     * These stay null until their accessor is first called, then hold that single instance.
     */
    private var splashAd: FullScreenAdService? = null
    private var interstitialAd: FullScreenAdService? = null
    private var rewardAd: RewardAdService? = null

    private var appOpenAd: AppOpenAdService? = null

    private fun createRewardAdService(): RewardAdService {
        return RewardAdServiceImpl()
    }

    private fun createInterstitialAdService(): FullScreenAdService {
        return InterstitialAdServiceImpl()
    }

    private fun createAppOpenAdService(): AppOpenAdService {
        return AppOpenAdServiceImpl()
    }

    private fun createSplashAdService(): FullScreenAdService {
        return SplashAdServiceImpl()
    }

    /**
     * The first call creates and stores the service; every later call returns the stored one.
     */
    override fun splashAdService(): FullScreenAdService? {
        val splashAd = this.splashAd
        return if (splashAd != null) {
            splashAd
        } else {
            this.splashAd = createSplashAdService()
            this.splashAd
        }
    }

    /**
     * The let branch returns the cached instance; the run branch only runs while the field is
     * null.
     */
    override fun interstitialAdService(): FullScreenAdService? {
        interstitialAd?.let {
            return interstitialAd
        } ?: kotlin.run {
            interstitialAd = createInterstitialAdService()
            return interstitialAd
        }
    }

    /**
     * Same lazy create-once pattern as the interstitial accessor.
     */
    override fun rewardAdService(): RewardAdService? {
        rewardAd?.let {
            return rewardAd
        } ?: kotlin.run {
            rewardAd = createRewardAdService()
            return rewardAd
        }
    }

    /**
     * Same lazy create-once pattern, for the app-open service.
     */
    override fun appOpenAdService(): AppOpenAdService? {
        appOpenAd?.let {
            return appOpenAd
        } ?: kotlin.run {
            appOpenAd = createAppOpenAdService()
            return appOpenAd
        }
    }


}
