/*
 * An empty interface that declares no callbacks and carries only its type.
 */
package com.dralavo.ad.rewardedInterstitial

interface RewardedInterstitialAdListener
