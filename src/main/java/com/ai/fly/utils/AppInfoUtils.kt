package com.ai.fly.utils

import android.content.pm.PackageInfo
import android.os.Build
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

    @JvmStatic
    fun getVersionCode(): String = packageInfo().versionCode.toString()

    @JvmStatic
    fun getSysCountry(): String = Locale.getDefault().country

    @JvmStatic
    fun getSysVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getUserAgent(): String = System.getProperty("http.agent") ?: ""
}
