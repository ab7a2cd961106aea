/*
 * Backs WallpaperService by calling WallpaperHelper.prepare with the context before any wallpaper
 * work and then delegating to VideoWallpaperHelper. The two-argument setter supplies
 * VideoWallpaperHelper's default ratio.
 */
package com.ai.wallpaper

import android.content.Context
import com.ai.wallpaper.util.VideoWallpaperHelper
import com.ai.wallpaper.util.WallpaperHelper
import framework.base.util.log.Logger
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = WallpaperService::class)
class WallpaperServiceImpl : WallpaperService {
    override fun init(context: Context) {
        WallpaperHelper.prepare(context)
    }

    override fun setVideoWallpaper(context: Context, videoLocalPath: String) {
        WallpaperHelper.prepare(context)
        setVideoWallpaper(
            context,
            videoLocalPath,
            VideoWallpaperHelper.defaultRatio()
        )
    }

    override fun setVideoWallpaper(context: Context, videoLocalPath: String, ratio: Float) {
        WallpaperHelper.prepare(context)
        VideoWallpaperHelper.setWallpaper(context, videoLocalPath, ratio)
    }

    /**
     * Shrinks each positive side to 90% with truncation, then falls back to 554x960 if either side
     * is not positive. For example, 1080x1920 gives 972x1728, while 0x1920 or 1x1 (where 0.9
     * truncates to 0) gives 554x960.
     */
    override fun getVideoOptionWH(videoW: Int, videoH: Int): Array<Int> {
        Logger.d(" setWallpaper crop real w = $videoW, h = $videoH")
        var w = videoW
        var h = videoH
        if (w > 0)
            w = (w * 0.9).toInt()
        if (h > 0)
            h = (h * 0.9).toInt()

        if (w <= 0 || h <= 0) { //默认值
            w = 554
            h = 960
        }
        Logger.d(" setWallpaper crop final w = $w, h = $h")
        return arrayOf(w, h)
    }

}
