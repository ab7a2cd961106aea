package com.ad.admob

/**
 * When the hot-start open ad may follow an interstitial (after the first open, after a make, or
 * back from a push), and how long after it.
 */
data class OpenAdConfig(
    var isEnableNotFirst: Boolean = false,
    var isEnableMake: Boolean = false,
    var isEnablePushBack: Boolean = false,
    var delayDuration: Long = 0,
)
