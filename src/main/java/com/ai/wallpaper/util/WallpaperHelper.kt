package com.ai.wallpaper.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the store that the video wallpaper's settings live in: the video to play and its volume,
 * written by [VideoWallpaperHelper] and read by [VideoWallpaperService].
 */
object WallpaperHelper {
    private const val PREFS_NAME = "video_wallpaper"

    private var prefs: SharedPreferences? = null

    fun prepare(context: Context) {
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
    }

    fun prefs(context: Context): SharedPreferences {
        prepare(context)
        return prefs!!
    }
}
