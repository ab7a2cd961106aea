/*
 * Checks the running SDK level against Android 13, as DeviceUtils does.
 */
package com.ai.fly.utils

import android.os.Build

object SdkUtil {
    /**
     * Android 13 (API 33) or later.
     */
    @JvmStatic
    fun isTiramisuOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
