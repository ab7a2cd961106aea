package com.ai.fly.commopt

import android.app.Activity
import android.content.DialogInterface
import com.ai.fly.commopt.bean.AppInstallLockInfo

/**
 * The material locks that other apps' installs and comments open: whether the app of a package is
 * installed for a material's lock, whether a material's comment lock was opened, the dialogs that
 * ask for the install or the comment, and the start's check of the shadow-app entry.
 */
interface CommOptExtService {

    fun checkAppShadowShow()

    fun checkAppInstallUnLock(activity: Activity, packageName: String?): Boolean

    fun checkCommentUnLock(biId: String?): Boolean

    fun showAppInstallLockDialog(activity: Activity?, info: AppInstallLockInfo, listener: DialogInterface.OnClickListener)

    fun showCommentLockDialog(activity: Activity?, biId: String?)
}
