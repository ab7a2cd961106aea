package com.ai.fly.utils

import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.pm.PackageInfoCompat
import com.dralavo.commonutil.system.RuntimeContext
import java.util.Locale

/**
 * The app's version and the system's country, version and user agent, as request headers send them.
 */
object AppInfoUtils {

    private fun packageInfo(): PackageInfo {
        val context = RuntimeContext.getApplicationContext()
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }

    @JvmStatic
    fun getVersionName(): String = packageInfo().versionName ?: ""

    /**
     * The installed app's version code; 0 when the package can't be read.
     */
    @JvmStatic
    fun getVersionCode(): Long {
        return try {
            PackageInfoCompat.getLongVersionCode(packageInfo())
        } catch (e: Exception) {
            0L
        }
    }

    @JvmStatic
    fun getSysCountry(): String = Locale.getDefault().country

    @JvmStatic
    fun getSysVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getUserAgent(): String = System.getProperty("http.agent") ?: ""

    /** Whether the system language is written right to left. */
    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
