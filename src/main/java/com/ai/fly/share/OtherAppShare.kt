/*
 * Shares a file as video/mp4 through the system chooser, granting read access to its URI. Every
 * activity that can take the send from a blacklisted package is excluded. When no URI can be made
 * for the path, nothing is shown.
 */
package com.ai.fly.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import lib.base.common.share.ShareAppHelper

/**
 * Shares a video through the system chooser, leaving out the apps that have their own button.
 */
object OtherAppShare {
    @JvmStatic
    fun share(activity: Activity, filePath: String, blackList: List<String>) {
        val uri = ShareAppHelper.getFileUri(activity, filePath) ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "video/mp4"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Matching is by package name only, so every activity of a listed package is excluded.
        val excluded = activity.packageManager.queryIntentActivities(send, 0)
            .filter { blackList.contains(it.activityInfo.packageName) }
            .map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
        val chooser = Intent.createChooser(send, null)
        // EXTRA_EXCLUDE_COMPONENTS is read only from Android N on; before that, every app stays
        // listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toTypedArray())
        }
        activity.startActivity(chooser)
    }
}
