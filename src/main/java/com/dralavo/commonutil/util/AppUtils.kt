package com.dralavo.commonutil.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import com.dralavo.commonutil.system.RuntimeContext

object AppUtils {

    @JvmStatic
    fun getPackageName(context: Context): String {
        return context.packageName
    }

    /** Whether the package is installed, asked with the given PackageManager flags. */
    @JvmStatic
    fun isAppInstalled(packageName: String, flags: Int): Boolean {
        return try {
            RuntimeContext.getApplicationContext().packageManager.getPackageInfo(packageName, flags) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** The activity that a context is, or wraps; null when there is none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
