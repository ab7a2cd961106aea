package com.dralavo.ad.interstitial

/** 插屏广告事件回调接口。 */
interface InterstitialAdListener2 {

    /** 广告加载成功。
     * @param placement 广告位 ID。
     */
    fun onAdLoaded(placement: String?)

    /** 广告加载失败。
     * @param placement 广告位 ID。
     */
    fun onAdLoadFailed(placement: String?)

    /** 广告展示成功。
     * @param placement 广告位 ID。
     */
    fun onAdShown(placement: String?)

    /** 广告展示失败。
     * @param placement        广告位 ID。
     * @param errorCode    错误码。
     * @param errorMessage 错误描述。
     */
    fun onAdShowFailed(placement: String?, errorCode: String, errorMessage: String?)

    /** 广告显示异常（通用错误回调）。
     * @param placement     广告位 ID。
     * @param errorMessage 错误描述。
     */
    fun onAdError(placement: String?, errorMessage: String)
}
