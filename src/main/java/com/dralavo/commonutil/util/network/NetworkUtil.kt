package com.dralavo.commonutil.util.network

import android.content.Context
import com.dralavo.commonutil.system.RuntimeContext
import tv.athena.util.NetworkUtils

/**
 * The network state that the pay pages report and check.
 */
object NetworkUtil {

    /**
     * "wifi", "2g", "3g", "4g" or "unknown".
     */
    @JvmStatic
    fun getNetType(): String {
        return NetworkUtils.getNetworkTypeName(RuntimeContext.getApplicationContext())
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        return com.template.util.NetworkUtil.isAvailable(context)
    }

    /**
     * -1 with no network, else the type that NetworkUtils reports (1 wifi, 2 to 4 mobile, 5 other).
     */
    @JvmStatic
    fun getNetworkType(): Int {
        val context = RuntimeContext.getApplicationContext()
        return if (isNetworkAvailable(context)) NetworkUtils.getNetworkType(context) else -1
    }

    /** The edit page's name for [getNetworkType]: -1 without a network. */
    @JvmStatic
    fun getNetworkState(): Int = getNetworkType()
}
