/*
 * Contract, kept by @Keep, for setting a local video as wallpaper, optionally at a ratio, and for
 * sizing its options.
 */
package com.ai.wallpaper

import android.content.Context
import androidx.annotation.Keep

@Keep
interface WallpaperService {
    fun init(context: Context)

    fun setVideoWallpaper(context: Context, videoLocalPath: String)

    fun setVideoWallpaper(context: Context, videoLocalPath: String, ratio: Float)

    fun getVideoOptionWH(videoW:Int,videoH:Int): Array<Int>

}
