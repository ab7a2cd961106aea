/*
 * Deletes or measures a fixed set of app cache directories off the UI thread. The directory list
 * is built once in the companion, and both tasks read it through getCacheDirs. deleteCache and
 * scanCache each pass a new Runnable to TaskExecutor. That Runnable walks every listed directory
 * that exists, then posts its result to the optional callback on the UI thread.
 */
package app.cache.cleaner

import app.cache.log.CacheFiles
import app.common.callback.CacheCallbacks
import app.common.task.TaskExecutor
import com.dralavo.commonutil.util.AppCacheFileUtil
import java.io.File

class CacheCleaner {
    companion object {
        /**
         * distinct() drops entries with equal paths, so the repeated clipface directory is visited
         * only once per run.
         */
        private val cacheDirs: Array<File> = arrayOf(
            AppCacheFileUtil.f("temp"),
            AppCacheFileUtil.f("data"),
            AppCacheFileUtil.f("fresco"),
            AppCacheFileUtil.f("result_image"),
            AppCacheFileUtil.f("upgrade"),
            AppCacheFileUtil.f("images"),
            AppCacheFileUtil.f("clipface"),
            AppCacheFileUtil.f(".lyric"),
            AppCacheFileUtil.f("clipface"),
            AppCacheFileUtil.f("sdkmaterial"),
            AppCacheFileUtil.f(".localVideo"),
            AppCacheFileUtil.f("localVideoEdit"),
            AppCacheFileUtil.f(".localVideoLibFont"),
            AppCacheFileUtil.f("localVideoLibFont_Secondary"),
            AppCacheFileUtil.f(".waterEffect"),
            AppCacheFileUtil.f("localAlbumEdit"),
            AppCacheFileUtil.f("wallpaper_flow_music"),
            AppCacheFileUtil.f(".materialComponent"),
            AppCacheFileUtil.f(".segmentCache"),
        ).distinct().toTypedArray()

        fun getCacheDirs(): Array<File> {
            return cacheDirs
        }
    }

    // public API
    fun deleteCache(callback: CacheCallbacks.DeleteCallback<Unit>?) {
        TaskExecutor.execute(CacheCleaner.ClearCacheTask(callback))
    }

    // public API
    fun scanCache(callback: CacheCallbacks.ScanCallback<String, Long, Unit>?) {
        TaskExecutor.execute(CacheCleaner.ScanCacheTask(callback))
    }

    // Runs on a background thread, reports back on the UI thread
    internal class ClearCacheTask(private val callback: CacheCallbacks.DeleteCallback<Unit>?) :
        Runnable {
        override fun run() {
            val cacheDirs = getCacheDirs()
            for (dir in cacheDirs) {
                // Directories that were never created are skipped, not passed to CacheFiles.
                if (dir != null && dir.exists()) {
                    CacheFiles.deleteFile(dir)
                }
            }

            // The callback is posted after the loop whether or not any directory existed, and a
            // null callback makes the posted Runnable do nothing.
            TaskExecutor.runOnUiThread(Runnable { if (callback != null) callback.invoke() })
        }
    }

    // Runs on a background thread, reports back on the UI thread
    internal class ScanCacheTask(private val callback: CacheCallbacks.ScanCallback<String, Long, Unit>?) :
        Runnable {
        override fun run() {
            var cacheSize = 0L
            val cacheDirs = getCacheDirs()
            for (dir in cacheDirs) {
                if (dir != null && dir.exists()) {
                    // Sizes add up across directories; for example, directories measuring 1000 and
                    // 2048 give a cacheSize of 3048.
                    cacheSize += CacheFiles.getDirSize(dir.absolutePath)
                }
            }

            val size = CacheFiles.formatSize(cacheSize)
            // The callback receives both the formatted text and the raw total, and the raw total
            // is 0 when no directory exists.
            TaskExecutor.runOnUiThread(Runnable { if (callback != null) callback.invoke(size, cacheSize) })
        }

    }
}
