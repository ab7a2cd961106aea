package com.ai.fly.commopt

import android.app.Activity

/**
 * The material locks that other apps' installs and comments open: whether the app of a package is
 * installed for a material's lock, whether a material's comment lock was opened, and the start's
 * check of the shadow-app entry.
 */
interface CommOptExtService {

    fun checkAppShadowShow()

    fun checkAppInstallUnLock(activity: Activity, packageName: String?): Boolean

    fun checkCommentUnLock(biId: String?): Boolean
}
