/*
 * Names the package IDs of several social apps and tells whether a package is installed.
 */
package com.template.util.share

import android.content.Context
import android.content.pm.PackageManager

const val PKG_NAME_WHATSAPP = "com.whatsapp"
const val PKG_NAME_FACEBOOK = "com.facebook.katana"
const val PKG_NAME_MESSENGER = "com.facebook.orca"
const val PKG_NAME_INSTAGRAM = "com.instagram.android"

fun Context.isInstall(pkgName: String, flag: Int = 0): Boolean {
    return try {
        packageManager.getPackageInfo(pkgName, flag) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
