package com.ai.wallpaper.util

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.ai.wallpaper.EBSetWallpaperAgain
import org.greenrobot.eventbus.EventBus

/**
 * Sets a video as the live wallpaper: the video and the volume it plays at (a ratio of full volume)
 * are stored for [VideoWallpaperService]. When that wallpaper is already set (its engine runs
 * outside a preview) it plays the new video at once and [EBSetWallpaperAgain] is posted; otherwise
 * the system's live wallpaper preview opens on it.
 */
object VideoWallpaperHelper {
    const val KEY_VIDEO_PATH = "video_path"
    const val KEY_VOLUME_RATIO = "volume_ratio"
    const val KEY_WALLPAPER_SET = "wallpaper_set"

    /**
     * A wallpaper plays muted unless a volume is asked for.
     */
    fun defaultRatio(): Float = 0f

    fun setWallpaper(context: Context, videoLocalPath: String, ratio: Float) {
        val prefs = WallpaperHelper.prefs(context)
        prefs.edit()
            .putString(KEY_VIDEO_PATH, videoLocalPath)
            .putFloat(KEY_VOLUME_RATIO, ratio)
            .apply()
        if (prefs.getBoolean(KEY_WALLPAPER_SET, false)) {
            EventBus.getDefault().post(EBSetWallpaperAgain())
            return
        }
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(context, VideoWallpaperService::class.java))
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
