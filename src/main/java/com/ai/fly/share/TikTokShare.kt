package com.ai.fly.share

import android.app.Activity
import com.dralavo.commonutil.util.PackageUtil
import lib.base.common.share.ShareAppHelper

/**
 * Sharing a video to TikTok, which stands under one of two package names by region.
 */
object TikTokShare {
    private val PACKAGES = arrayOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")

    /** True when a TikTok app is installed. */
    @JvmStatic
    fun isAvailable(): Boolean = PACKAGES.any { PackageUtil.isPackageInstalled(it, 0) }

    @JvmStatic
    fun isInstalled(): Boolean = isAvailable()

    @JvmStatic
    fun share(activity: Activity, filePath: String) {
        ShareAppHelper.shareToTiktok(activity, filePath, false)
    }
}
