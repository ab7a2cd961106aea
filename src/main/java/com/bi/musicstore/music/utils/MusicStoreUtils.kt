package com.bi.musicstore.music.utils

import java.io.File
import java.util.Locale
import tv.athena.util.RuntimeInfo

/**
 * Helpers of the music store's lists.
 */
object MusicStoreUtils {

    /**
     * A track length in milliseconds as minutes and seconds, e.g. 95000 as "01:35".
     */
    @JvmStatic
    fun formatTimeText(durationMs: Long): String {
        val seconds = durationMs / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * A new file in the app's cache for a cut clip of music.
     */
    @JvmStatic
    fun getCropOutputPath(): String {
        val dir = File(RuntimeInfo.getAppContext().cacheDir, "music_clip")
        dir.mkdirs()
        return File(dir, "clip_${System.currentTimeMillis()}.m4a").absolutePath
    }
}
