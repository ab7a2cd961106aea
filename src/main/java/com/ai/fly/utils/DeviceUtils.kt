/*
 * Tells whether the device runs Android 13 (API 33) or later.
 */
package com.ai.fly.utils

import android.os.Build

object DeviceUtils {

    @JvmStatic
    fun isAndroid13OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
