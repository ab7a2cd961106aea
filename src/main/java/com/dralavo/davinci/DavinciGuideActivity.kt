/*
 * A guide screen that plays a bundled raw video in a loop, with a button to leave. onCreate builds
 * the view and starts playback. onPause saves the position and pauses, onResume seeks back to it
 * and restarts, and onDestroy stops playback.
 */
package com.dralavo.davinci

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import com.dralavo.davinci.util.LogUtil
import kotlinx.android.synthetic.main.de_activity_davinci_guide.*

class DavinciGuideActivity : Activity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DavinciGuideActivity::class.java))
        }
    }

    private var playbackPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, otherwise Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.de_activity_davinci_guide)
        setupGotItButton()
        setupVideo()
    }

    private fun setupGotItButton() {
        // If onBackPressed throws, the activity is finished directly.
        findViewById<View>(R.id.btnGotIt)!!.setOnClickListener {
            try {
                onBackPressed()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    private fun setupVideo() {
        // The android.resource URI addresses the raw video by package name and resource id.
        val rawVideoPath = "android.resource://$packageName/${R.raw.de_guide}"

        videoView.apply {
            setVideoURI(Uri.parse(rawVideoPath))
            // Puts the video surface above the activity window.
            setZOrderOnTop(true)
            setOnPreparedListener(LoopOnPreparedListener)
            setOnErrorListener(ErrorLogListener)
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()

        if (videoView.isPlaying) {
            playbackPosition = videoView.currentPosition
            videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (!videoView.isPlaying) {
            videoView.seekTo(playbackPosition)
            videoView.start()
        }
    }

    private object ErrorLogListener : MediaPlayer.OnErrorListener {

        override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
            LogUtil.error("DavinciGuideActivity", "Video View onError: what=$what,extra=$extra")
            // Returning false marks the error as not handled, so the player's default error
            // handling still runs.
            return false
        }
    }

    private object LoopOnPreparedListener : MediaPlayer.OnPreparedListener {

        override fun onPrepared(mp: MediaPlayer) {
            mp.apply {
                start()
                // Looping is set once the player is prepared, so the guide restarts at its end
                // until the activity leaves.
                isLooping = true
            }
        }
    }

}
