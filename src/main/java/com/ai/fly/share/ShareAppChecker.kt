package com.ai.fly.share

/**
 * Which share target apps are installed.
 */
object ShareAppChecker {
    @JvmStatic
    fun isTikTokInstalled(): Boolean = TikTokShare.isAvailable()
}
