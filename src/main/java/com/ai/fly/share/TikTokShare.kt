package com.ai.fly.share

import com.dralavo.commonutil.util.PackageUtil

/**
 * Sharing a video to TikTok, which stands under one of two package names by region.
 */
object TikTokShare {
    private val PACKAGES = arrayOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")

    /** True when a TikTok app is installed. */
    @JvmStatic
    fun isAvailable(): Boolean = PACKAGES.any { PackageUtil.isPackageInstalled(it, 0) }
}
