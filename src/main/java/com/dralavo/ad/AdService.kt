package com.dralavo.ad

import androidx.annotation.Keep
import com.dralavo.ad.appopen.AppOpenAd2
import com.dralavo.ad.config.AdConfig
import com.dralavo.ad.interstitial.InterstitialAdService
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.reward.RewardAdService

/**
 * 广告服务接口
 *
 * 支持 Banner、原生、信息流、原生对话框、插屏等广告类型。
 */
@Keep
interface AdService {

    // ==================== 初始化与工具 ====================

    /** 初始化广告 SDK */
    fun init(config: AdConfig, debug: Boolean?)

    /** 是否有原生广告可用 */
    fun isNativeAdsAvailable(): Boolean

    /**
     * 预加载指定 placement 的原生广告。
     *
     * @param placement 广告位 ID
     */
    fun preLoadNativeAd(placement: String)

    // ==================== AdLoader2 广告加载器 ====================

    /**
     * 创建 Banner 广告加载器
     *
     * @return AdLoader2 实例
     */
    fun createBannerAdLoader(): AdLoader2

    /**
     * 创建原生横幅广告加载器
     *
     * @return AdLoader2 实例
     */
    fun createNativeBannerUnifiedAdLoader(): AdLoader2

    /**
     * 创建信息流（视频流）原生广告加载器
     *
     * @return AdLoader2 实例
     */
    fun createVideoFlowNativeUnifiedAdLoader(): AdLoader2

    /**
     * 创建信息流原生广告加载器
     *
     * @return AdLoader2 实例
     */
    fun createFlowNativeUnifiedViewLoader(): AdLoader2

    /**
     * 创建原生对话框广告加载器
     *
     * @return AdLoader2 实例
     */
    fun createDialogNativeUnifiedAdLoader(): AdLoader2

    // ==================== InterstitialAdService ====================

    /**
     * 返回插屏广告服务实例。
     *
     * @return InterstitialAdService 实例，可能为 null
     */
    fun interstitialAdService(): InterstitialAdService?

    fun appOpenAdService(): AppOpenAd2?
    fun rewardAdService(): RewardAdService?
}
