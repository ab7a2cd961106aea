package com.dralavo.ad

import androidx.annotation.Keep
import e.r.a.a.AppOpenAdService
import e.r.a.b.AdConfig
import e.r.a.d.AdService
import e.r.a.e.AdLoader
import e.r.a.f.RewardAdService
import e.r.a.g.RewardedInterstitialAdService

/**
 * Kept so the shrinker leaves its name and members intact.
 */
@Keep
public interface GpAdService{

    /**
     * These service getters may return null, so callers must check before use. The create methods
     * below never return null.
     */
    fun interstitialAdService(): AdService?
    fun rewardAdService(): RewardAdService?
    fun splashAdService(): AdService?

    fun createDialogNativeUnifiedAdLoader():AdLoader

    fun createFlowNativeUnifiedViewLoader():AdLoader

    fun createVideoFlowNativeUnifiedAdLoader():AdLoader

    fun createNativeBannerUnifiedAdLoader():AdLoader

    fun createBannerAdLoader():AdLoader

    public fun appOpenAdService(): AppOpenAdService?

    public fun rewardedInterstitialAdService(): RewardedInterstitialAdService?

    public fun preLoadGpNative(pageId:String)

    public fun isGpNativeAdsAvailable():Boolean

    public fun init(config: AdConfig)
}
