/*
 * Sets the cropped result video as the video wallpaper: it builds a media Uri for the crop path
 * wherever run is invoked, then hides the loading view on the main thread and passes either that
 * Uri or the raw path.
 */
package com.ai.material.pro.post

import android.net.Uri
import com.ai.wallpaper.WallpaperService
import base.lib.util.media.MediaUriHelper
import lib.support.core.task.TaskExecutor
import java.io.File

class WallpaperRunnable(
    val activity: ProEditResultActivity,
    val wallpaperService: WallpaperService
) : Runnable {
    override fun run() {
        val wallpaperLoadUri: Uri? = MediaUriHelper.createUri(
            activity.cropResultPath,
            File(activity.cropResultPath).name,
            ".wallpaperVideo"
        )
        TaskExecutor.runOnMainThread(Runnable {
            activity.hideLoadingView()
            if (wallpaperLoadUri != null) {
                wallpaperService.setVideoWallpaper(activity, wallpaperLoadUri.toString(), 0F)
            } else {
                // Without a Uri the raw crop path is used, which must be non-null or the `!!`
                // throws.
                wallpaperService.setVideoWallpaper(
                    activity,
                    activity.cropResultPath!!,
                    0F
                )
            }
        })
    }
}
