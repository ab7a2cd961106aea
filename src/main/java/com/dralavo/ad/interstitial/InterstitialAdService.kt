package com.dralavo.ad.interstitial

import android.app.Activity

/**
 * 插屏广告服务接口，负责插屏广告的加载和展示。
 *
 * 调用 [loadAd] 预加载广告。
 */
interface InterstitialAdService {

    /** 检查指定广告位是否有可用的插屏广告。
     * @param placement 广告位 ID。
     * @return true 表示已就绪，可调用 [showAd] 展示。
     */
    fun isAdReady(placement: String): Boolean

    /** 展示指定广告位的插屏广告。应在 [isAdReady] 返回 true 后调用。
     * @param activity  用于启动广告界面的 Activity。
     * @param placement 广告位 ID。
     */
    fun showAd(activity: Activity?, placement: String?)

    /** 加载指定广告位的插屏广告。
     * @param placement 广告位 ID。
     */
    fun loadAd(placement: String)

    /**
     * Listener is set per placement and may be null. showAd takes a nullable activity and
     * placement, unlike isAdReady and loadAd.
     */
    fun setListener(placement: String, listener: InterstitialAdListener2?)
}
