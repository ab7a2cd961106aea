package com.ai.fly.settings.utils

import java.io.File
import java.util.Locale

/**
 * Sizes and deletes the cache folders that the settings screen clears.
 */
object CacheFileUtils {

    /**
     * Deletes a file, or a folder with all that it holds.
     */
    @JvmStatic
    fun deleteFile(file: File) {
        file.deleteRecursively()
    }

    /**
     * The bytes of a file, or of all files under a folder; 0 when nothing is there.
     */
    @JvmStatic
    fun getFileSize(path: String): Long {
        return File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /**
     * Bytes as the settings screen shows them: "0M" for none, else in K, M or G with two decimals.
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size <= 0) return "0M"
        val kb = size / 1024.0
        return when {
            kb < 1024 -> String.format(Locale.US, "%.2fK", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2fM", kb / 1024)
            else -> String.format(Locale.US, "%.2fG", kb / 1024 / 1024)
        }
    }
}
