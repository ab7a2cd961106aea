/*
 * Each method returns false without sharing when the context is null; otherwise it returns what
 * the share helper reports.
 */
package com.ai.fly.share

import android.content.Context
import app.dialog.ShareIntentKt
import app.dialog.ShareUtils

/**
 * Hands a result picture to one app by its share intent.
 */
object ShareIntents {
    @JvmStatic
    fun shareToInstagram(context: Context?, path: String?): Boolean =
        context != null && ShareIntentKt.shareFileToInstagram(context, path)

    @JvmStatic
    fun shareToMessenger(context: Context?, path: String?): Boolean =
        context != null && ShareIntentKt.shareFileToMessenger(context, path)

    /**
     * WhatsApp also needs a non-empty path, and it sends empty text along with the picture.
     */
    @JvmStatic
    fun shareToWhatsApp(context: Context?, path: String?): Boolean =
        context != null && !path.isNullOrEmpty() && ShareUtils.sharePicToWhatsApp(context, path, "")
}
