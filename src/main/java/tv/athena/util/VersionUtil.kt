package tv.athena.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 应用版本信息
 */
object VersionUtil {

    /**
     * The versionName of this app's package, or "" when the package manager doesn't know it.
     */
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
