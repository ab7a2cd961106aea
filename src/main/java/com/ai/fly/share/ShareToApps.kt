/*
 * Builds a send intent with the file's MIME type and URI, then opens a chooser. The chooser lists
 * one copy of that intent per given package that is installed, ahead of the usual targets. A null
 * or empty path shows nothing.
 */
package com.ai.fly.share

import android.app.Activity
import android.content.Intent
import app.dialog.ShareUtils

/**
 * The system share sheet for a file, listing the given apps' packages first.
 */
object ShareToApps {
    @JvmStatic
    fun share(activity: Activity, path: String?, packages: List<String>) {
        if (path.isNullOrEmpty()) return
        val send = Intent(Intent.ACTION_SEND)
            .setType(ShareUtils.getMimeType(path))
            .putExtra(Intent.EXTRA_STREAM, ShareUtils.getFileUri(activity, path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A package counts as installed only when it has a launch intent, so packages without one
        // are skipped.
        val installed = packages.filter { activity.packageManager.getLaunchIntentForPackage(it) != null }
        val chooser = Intent.createChooser(send, null)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, installed.map { Intent(send).setPackage(it) }.toTypedArray())
        activity.startActivity(chooser)
    }
}
