/*
 * Interstitial ad contract to load, show on an activity, check whether an ad id is loaded, and
 * destroy.
 */
package com.bi.musicstore.music

import android.app.Activity

/**
 * 音乐插屏广告业务接口
 */
interface MusicInterstitialAdService {
    fun onAdLoad()
    fun onAdShow(activity: Activity?)
    fun hadInterAdLoaded(adId:String) : Boolean
    fun onAdDestroy()
}
