/*
 * Declares one contract for reaching ad features: nullable accessors return full-screen, reward,
 * app-open and rewarded-interstitial services, and factory methods return an AdLoader for each
 * native or banner format. Configuration comes in through init with an AdInitConfig.
 */
package com.dralavo.ad

import androidx.annotation.Keep
import app.ads.api.appopen.AppOpenAdService
import app.ads.api.config.AdInitConfig
import app.ads.api.fullscreen.FullScreenAdService
import app.ads.api.loader.AdLoader
import app.ads.api.reward.RewardAdService
import com.dralavo.ad.rewardedInterstitial.RewardedInterstitialAdService

@Keep
public interface GpAdService{

    fun interstitialAdService(): FullScreenAdService?
    fun rewardAdService(): RewardAdService?
    fun splashAdService(): FullScreenAdService?

    fun createDialogNativeUnifiedAdLoader():AdLoader

    fun createFlowNativeUnifiedViewLoader():AdLoader

    fun createVideoFlowNativeUnifiedAdLoader():AdLoader

    fun createNativeBannerUnifiedAdLoader():AdLoader

    fun createBannerAdLoader():AdLoader

    public fun appOpenAdService(): AppOpenAdService?

    public fun rewardedInterstitialAdService(): RewardedInterstitialAdService?

    public fun preLoadGpNative(pageId:String)

    public fun isGpNativeAdsAvailable():Boolean

    public fun init(config: AdInitConfig)
}
