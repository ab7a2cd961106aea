/*
 * A live wallpaper service whose engine loops the stored video on its surface, at the stored
 * volume on both channels. An engine that is not a preview sets the wallpaper-set flag on create
 * and clears it on destroy. VideoWallpaperHelper reads that flag to choose between posting
 * EBSetWallpaperAgain and opening the system preview. While the surface exists, the engine listens
 * to the preferences and rebuilds its player each time the video path changes. Playback starts
 * once the player is prepared and follows visibility after that.
 */
package com.ai.wallpaper.util

import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import java.io.IOException

/**
 * The live wallpaper that loops the video [VideoWallpaperHelper] stored, at its volume ratio, while
 * the wallpaper is visible; a newly stored video replaces the playing one.
 */
class VideoWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine(), SharedPreferences.OnSharedPreferenceChangeListener {
        private var player: MediaPlayer? = null
        private var holder: SurfaceHolder? = null
        private var prepared = false

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            if (!isPreview) setWallpaperSet(true)
        }

        override fun onDestroy() {
            if (!isPreview) setWallpaperSet(false)
            super.onDestroy()
        }

        private fun setWallpaperSet(set: Boolean) {
            WallpaperHelper.prefs(this@VideoWallpaperService).edit()
                .putBoolean(VideoWallpaperHelper.KEY_WALLPAPER_SET, set).apply()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            this.holder = holder
            WallpaperHelper.prefs(this@VideoWallpaperService).registerOnSharedPreferenceChangeListener(this)
            play()
        }

        // Before preparation there is nothing to start; the prepared listener then starts playback
        // itself if the wallpaper is visible.
        override fun onVisibilityChanged(visible: Boolean) {
            if (!prepared) return
            if (visible) player?.start() else player?.pause()
        }

        // Only a new video path rebuilds the player; a volume change alone takes effect at the
        // next rebuild.
        override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
            if (key == VideoWallpaperHelper.KEY_VIDEO_PATH) play()
        }

        // The listener is removed before the release, so a later path change cannot build a player
        // for a surface that is gone.
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            WallpaperHelper.prefs(this@VideoWallpaperService).unregisterOnSharedPreferenceChangeListener(this)
            release()
            this.holder = null
            super.onSurfaceDestroyed(holder)
        }

        private fun play() {
            // Frees any earlier player first, so at most one exists; with no stored path, the
            // engine stays without a player.
            release()
            val prefs = WallpaperHelper.prefs(this@VideoWallpaperService)
            val path = prefs.getString(VideoWallpaperHelper.KEY_VIDEO_PATH, null) ?: return
            val volume = prefs.getFloat(VideoWallpaperHelper.KEY_VOLUME_RATIO, VideoWallpaperHelper.defaultRatio())
            player = MediaPlayer().apply {
                setSurface(holder?.surface)
                try {
                    setDataSource(this@VideoWallpaperService, Uri.parse(path))
                } catch (e: IOException) {
                    this.release()
                    return
                }
                isLooping = true
                setVolume(volume, volume)
                setOnPreparedListener { prepared = true; if (isVisible) it.start() }
                prepareAsync()
            }
        }

        private fun release() {
            player?.release()
            player = null
            prepared = false
        }
    }
}
