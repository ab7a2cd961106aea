/*
 * Full-screen activity that plays one video, whose URL comes from the intent, in a fragment found
 * in its layout by tag. onCreate must inflate the layout before initView looks up the fragment,
 * and initView must run before initData configures the fragment and starts it. Pause, resume and
 * destroy are forwarded to the fragment, while the playback and error callbacks only log.
 */
package com.template.edit.videoeditor

import android.os.Bundle
import android.widget.ImageView

import com.template.edit.R
import com.template.edit.videoeditor.component.BaseActivity
import com.ycloud.svplayer.MediaPlayer

import lib.core.common.video.listener.VideoPlaybackCallback
import lib.core.util.log.Logger
import lib.sdk.base.setup.SdkInitializer

class VideoPreviewActivity : BaseActivity(), VideoPlaybackCallback,
    MediaPlayer.OnErrorListener {

    /**
     * Set in initView, so reading it before onCreate reaches initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var previewFragment: VideoPreviewFragment

    private lateinit var videoUrl: String

    private fun initData() {
        SdkInitializer.init()
        // When the extra is absent, getStringExtra gives null and toString turns it into the text
        // "null" instead of throwing.
        videoUrl = intent.getStringExtra(VIDEO_URL).toString()

        previewFragment.run {
            setRotateEnabled(true)
            setVideoPath(videoUrl)
            setLoopPlay(false)
            addVideoListener(this@VideoPreviewActivity)
            setOnErrorListener(this@VideoPreviewActivity)
            setVideoLayoutMode(1)
            start()
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // The cast throws if the inflated layout holds no fragment with this tag, which is why
        // setContentView runs first.
        previewFragment = supportFragmentManager.findFragmentByTag("video_preview_fragment")
                as VideoPreviewFragment

        setImmersiveSticky()

        // Moves the pause icon to the front of its parent's drawing order, above its sibling
        // views.
        findViewById<ImageView>(R.id.video_preview_pause)?.bringToFront()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.video_preview_back)?.setOnClickListener {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        initView(savedInstanceState)
        initData()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        previewFragment.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        previewFragment.pause()
    }

    override fun onResume() {
        super.onResume()
        previewFragment.forceResume()
    }

    override fun onProgress(curTime: Long, duration: Long) = Unit

    override fun onStartPlay() {
        Logger.i(TAG, "onStartPlay")
    }

    override fun onStopPlay() {
        Logger.i(TAG, "onStopPlay")
    }

    override fun onPrepared() {
        Logger.i(TAG, "onPrepared")
    }

    override fun onRenderStart() {
        Logger.i(TAG, "onRenderStart")
    }

    override fun faceMeshAvatarLoaded() = Unit

    companion object {
        const val TAG = "VideoPreviewActivity"

        /**
         * Intent extra key under which callers put the video URL before starting this activity.
         */
        const val VIDEO_URL = "video_url"
    }

    override fun onError(player: MediaPlayer?, p1: Int, p2: Int): Boolean {
        Logger.i(TAG, "p1 = $p1, p2 = $p2")
        return false
    }
}
