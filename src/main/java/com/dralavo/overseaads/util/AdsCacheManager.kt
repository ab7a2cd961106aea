package com.dralavo.overseaads.util

import com.google.android.gms.ads.nativead.NativeAd

/**
 * AdMob 原生广告缓存。
 */
object AdsCacheManager : NativeAdsCache<NativeAd>()
