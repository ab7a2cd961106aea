package com.dralavo.ad.loader

import android.content.Context
import android.view.View

/**
 * 广告加载器抽象
 */
interface AdLoader2 {

    /**
     * 加载广告
     */
    fun loadAd()

    /**
     * 释放资源
     */
    fun destroy()

    /**
     * The -1 defaults of createAdView are declared in this interface and apply to every
     * implementation.
     */
    fun pause()

    fun resume()

    /**
     * 创建广告视图以供展示
     *
     * @param context   上下文
     * @param width     广告限制宽度，默认 -1
     * @param height    广告限制高度，默认 -1
     * @param placement 广告位 ID
     * @return 广告视图，可能为 null
     */
    fun createAdView(
        context: Context, width: Int = -1, height: Int = -1,
        placement: String
    ): View?

    /**
     * Creates the banner view of adId and starts loading it.
     */
    fun loadBannerView(context: Context, adId: String): View? {
        val view = createAdView(context, placement = adId)
        loadAd()
        return view
    }
}
