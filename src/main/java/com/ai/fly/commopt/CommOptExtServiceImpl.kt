package com.ai.fly.commopt

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import com.ai.fly.R
import com.ai.fly.commopt.bean.AppInstallLockInfo
import com.template.util.pref.SharedPrefUtils
import tv.athena.annotation.ServiceRegister

/**
 * The material locks: an install lock opens once the app of its package is installed, a comment
 * lock once the user has gone to rate this app in the store from its dialog (kept per material).
 */
@ServiceRegister(serviceInterface = CommOptExtService::class)
class CommOptExtServiceImpl : CommOptExtService {

    override fun checkAppShadowShow() {
        // No file tells what the shadow-app entry checks, so the start's call does nothing.
    }

    override fun checkAppInstallUnLock(activity: Activity, packageName: String?): Boolean {
        if (packageName == null) {
            return false
        }
        return try {
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun checkCommentUnLock(biId: String?): Boolean {
        return SharedPrefUtils.getBoolean(COMMENT_LOCK_KEY + biId, false)
    }

    /**
     * The positive button opens the info's url, or the store page of its package when it has
     * none; both buttons then reach the listener.
     */
    override fun showAppInstallLockDialog(activity: Activity?, info: AppInstallLockInfo, listener: DialogInterface.OnClickListener) {
        activity ?: return
        AlertDialog.Builder(activity)
            .setTitle(info.title)
            .setMessage(info.desc)
            .setPositiveButton(R.string.comm_opt_install) { dialog, which ->
                val url = if (TextUtils.isEmpty(info.url)) MARKET_DETAILS + info.packageName else info.url
                openUrl(activity, url)
                listener.onClick(dialog, which)
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> listener.onClick(dialog, which) }
            .show()
    }

    /** Going to rate the app in the store opens the comment lock of this material. */
    override fun showCommentLockDialog(activity: Activity?, biId: String?) {
        activity ?: return
        AlertDialog.Builder(activity)
            .setTitle(R.string.comm_opt_comment_title)
            .setMessage(R.string.comm_opt_comment_desc)
            .setPositiveButton(R.string.comm_opt_comment_rate) { _, _ ->
                openUrl(activity, MARKET_DETAILS + activity.packageName)
                SharedPrefUtils.put(COMMENT_LOCK_KEY + biId, true)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun openUrl(activity: Activity, url: String?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object {
        private const val COMMENT_LOCK_KEY = "comment_lock_"
        private const val MARKET_DETAILS = "market://details?id="
    }
}
