package com.dralavo.overseaads.util

import com.facebook.ads.NativeAd

/**
 * Facebook 原生广告缓存。
 */
object FbAdsCacheManager : NativeAdsCache<NativeAd>()
