package com.dralavo.ad.appopen

/**
 * Obtained from AdService.appOpenAdService(), which may return null.
 */
interface AppOpenAd2 {

    /** 检查当前是否有可用的 App Open Ad。 */
    fun isAvailable(): Boolean

    /** 设置开屏广告事件的监听。
     * @param listener 监听实例，可为 null。
     */
    fun setListener(listener: AppOpenAdListener?)

    /** 加载一个 App Open Ad。
     * @param adUnitId 广告位 ID。
     */
    fun loadAd(adUnitId: String)

    /** 释放广告资源。 */
    fun release()
}
