package com.ai.fly.utils

import androidx.core.content.pm.PackageInfoCompat
import com.dralavo.commonutil.system.RuntimeContext

object AppInfoUtils {
    /**
     * The installed app's version code; 0 when the package can't be read.
     */
    @JvmStatic
    fun getVersionCode(): Long {
        return try {
            val context = RuntimeContext.getContext()
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        } catch (e: Exception) {
            0L
        }
    }
}
