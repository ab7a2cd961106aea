package com.ai.fly.share

import android.app.Activity
import lib.base.common.share.ShareAppHelper

/**
 * Shares a video file straight to one app (Instagram, Messenger, WhatsApp).
 */
object AppShareUtil {
    @JvmStatic
    fun shareToInstagram(activity: Activity, filePath: String) =
        ShareAppHelper.shareVideoToInstagram(activity, null, filePath)

    @JvmStatic
    fun shareToMessenger(activity: Activity, filePath: String) =
        ShareAppHelper.shareVideoToMessenger(activity, filePath, null)

    /** The text (a caption with the short link, or null) goes along with the video. */
    @JvmStatic
    fun shareToWhatsapp(activity: Activity, filePath: String, text: String?) =
        ShareAppHelper.shareVideoToWhatsapp(activity, filePath, text)
}
