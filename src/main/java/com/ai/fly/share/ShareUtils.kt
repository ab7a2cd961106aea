package com.ai.fly.share

import android.app.Activity
import app.dialog.ShareUtils as ShareIntentUtils

/**
 * The result page's Facebook share, bound to its activity until release.
 */
class ShareUtils(private var activity: Activity?) {

    fun shareToFacebook(path: String): Boolean {
        val context = activity ?: return false
        return ShareIntentUtils.sharePicToFacebook(context, path, "")
    }

    fun release() {
        activity = null
    }
}
