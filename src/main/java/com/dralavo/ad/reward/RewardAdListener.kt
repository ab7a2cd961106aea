/*
 * Per-placement callbacks covering a rewarded ad from load through show and close to the reward,
 * whose amount arrives as a String.
 */
package com.dralavo.ad.reward

/** 激励视频广告事件回调接口。 */
interface RewardAdListener {

    fun onAdLoaded(placement: String?)

    fun onAdLoadFailed(placement: String?)

    fun onAdShown(placement: String?)

    fun onAdShowFailed(placement: String?, errorCode: String, errorMessage: String?)

    fun onAdClosed(placement: String?)

    fun onRewarded(placement: String?, name: String?, amount: String)
}
