/*
 * Measures and clears a fixed set of app cache directories away from the main thread and reports
 * back on the UI thread. Both public methods pass work to ThreadUtil.runInBackground. Both walk
 * the same companion-held directory array and skip entries that are null or missing. Both post
 * their callback through ThreadUtil.runOnUiThread. The size path hands over the raw total and a
 * formatted string, which the settings screen uses to decide whether clearing is offered.
 */
package com.ai.fly.settings

import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.Callbacks
import com.ai.fly.settings.utils.CacheFileUtils

import java.io.File

class CacheCleanHelper {

    /**
     * The array is built once for the class, so every CacheCleanHelper instance works on the same
     * directories.
     */
    companion object {
        // Directories whose contents count as clearable cache
        private val cacheDirs: Array<File?> = arrayOf(
            AppCacheFileUtil.getCacheDir("temp"),
            AppCacheFileUtil.getCacheDir("data"),
            AppCacheFileUtil.getCacheDir("fresco"),
            AppCacheFileUtil.getCacheDir("result_image"),
            AppCacheFileUtil.getCacheDir("upgrade"),
            AppCacheFileUtil.getCacheDir("images"),
            AppCacheFileUtil.getCacheDir("clipface"),
            AppCacheFileUtil.getCacheDir(".lyric"),
            AppCacheFileUtil.getCacheDir("clipface"),

            AppCacheFileUtil.getCacheDir("sdkmaterial"),

            AppCacheFileUtil.getCacheDir(".localVideo"),
            AppCacheFileUtil.getCacheDir("localVideoEdit"),
            AppCacheFileUtil.getCacheDir(".localVideoLibFont"),
            AppCacheFileUtil.getCacheDir("localVideoLibFont_Secondary"),
            AppCacheFileUtil.getCacheDir(".waterEffect"),
            AppCacheFileUtil.getCacheDir("localAlbumEdit"),
            AppCacheFileUtil.getCacheDir("wallpaper_flow_music"),
            AppCacheFileUtil.getCacheDir(".materialComponent"),
            AppCacheFileUtil.getCacheDir(".segmentCache")
        )
    }

    fun clearCacheAsync(callback: Callbacks.Callback0<Unit>?) {
        // Returns at once; the callback only fires after the whole deletion loop has finished on
        // the background thread.
        ThreadUtil.runInBackground { clearAllCaches(callback) }
    }

    private fun clearAllCaches(callback: Callbacks.Callback0<Unit>?) {
        for (dir in cacheDirs) {
            // getCacheDir can yield null, and absent directories are skipped instead of handed to
            // deleteFile.
            if (dir != null && dir.exists()) {
                CacheFileUtils.deleteFile(dir)
            }
        }
        // Posted even when nothing existed to delete, so the caller always gets its completion
        // signal; a null callback is allowed.
        ThreadUtil.runOnUiThread { callback?.invoke() }
    }

    fun calculateCacheSizeAsync(callback: Callbacks.Callback2<String, Long, Unit>?) {
        ThreadUtil.runInBackground { calculateAllCacheSize(callback) }
    }

    private fun calculateAllCacheSize(callback: Callbacks.Callback2<String, Long, Unit>?) {
        // Running total of what CacheFileUtils.getFileSize reports for each existing directory;
        // stays 0 when none exist.
        var totalSize = 0L
        for (dir in cacheDirs) {
            if (dir != null && dir.exists()) {
                totalSize += CacheFileUtils.getFileSize(dir.absolutePath)
            }
        }
        val formattedSize = CacheFileUtils.formatSize(totalSize)
        // The formatted text and the raw total go to the callback together on the UI thread.
        ThreadUtil.runOnUiThread { callback?.invoke(formattedSize, totalSize) }
    }
}
