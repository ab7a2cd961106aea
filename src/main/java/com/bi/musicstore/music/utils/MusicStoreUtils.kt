package com.bi.musicstore.music.utils

import java.util.Locale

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
}
