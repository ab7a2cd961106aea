/*
 * Loads, shows and cancels rewarded interstitials per placement, and reports their results.
 * Amounts here are Int, unlike the String amount in RewardAdListener.
 */
package com.dralavo.ad.rewardedInterstitial

interface RewardedInterstitialAdService {

    fun loadAd(placement: String?)

    fun showAd(placement: String?)

    fun cancelAd(placement: String?)

    fun reportLoadResult(placement: String?, amount: Int, message: String?)
    fun reportShowResult(placement: String?)
    fun reportRewardResult(placement: String?, name: String?, amount: Int)

}
