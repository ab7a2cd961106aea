package com.ai.fly.utils

import android.os.Environment
import android.os.StatFs

/**
 * The free space of the app's storage, in megabytes.
 */
object StorageUtils {
    @JvmStatic
    fun getAvailableSize(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBytes / (1024L * 1024L)
    }

    @JvmStatic
    fun getAvailableSizeMb(): Long = getAvailableSize()
}
