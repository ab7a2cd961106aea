/*
 * Plays a single channel video by id. start puts the id in the intent as res_id, onCreate asks
 * VideoListViewModel to load its detail, and the observer loads the cover with Glide and hands the
 * video to SmallVideoPlayerHelper. The player callback hides the cover when playback starts and
 * shows it again on an error. onResume, onPause and onDestroy resume, pause and detach the same
 * helper.
 */
package com.obdelia.luluchatchannel.playvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import channel.player.PlayerCallback
import channel.player.SmallVideoPlayerHelper
import com.bumptech.glide.Glide
import com.obdelia.luluchatchannel.R
import com.obdelia.luluchatchannel.service.ChannelRegistry
import com.obdelia.luluchatchannel.videolist.VideoListViewModel

/**
 * Plays one channel video, loaded by id, over its cover; the cover hides once the video starts.
 */
class PlayVideoActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Context, resId: Long) {
            val intent = Intent(activity, PlayVideoActivity::class.java)
            intent.putExtra("res_id", resId)
            activity.startActivity(intent)
        }
    }

    private val playerHelper = SmallVideoPlayerHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it. Without a registered option the manifest theme stays.
        ChannelRegistry.option?.let { setTheme(it.activityThemeStyle) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ch_play_video_activity)
        val coverIv = findViewById<ImageView>(R.id.coverIv)!!

        playerHelper.initVideoPlayer(this, object : PlayerCallback {
            override fun onPlayStart(videoId: Long) {
                coverIv.visibility = View.GONE
            }

            override fun onPlayError(videoId: Long, what: Int) {
                coverIv.visibility = View.VISIBLE
            }
        })
        playerHelper.addPlayerView(findViewById(R.id.playerContainer))

        val viewModel = ViewModelProvider(this).get(VideoListViewModel::class.java)
        viewModel.getVideoDetail().observe(this) { video ->
            Glide.with(this).load(video?.coverUrl ?: "").into(coverIv)
            playerHelper.play(video)
        }
        // Without a res_id extra, the id read is 0.
        viewModel.loadDetail(intent.getLongExtra("res_id", 0))
    }

    override fun onResume() {
        super.onResume()
        playerHelper.resumePlayer()
    }

    override fun onPause() {
        super.onPause()
        playerHelper.pausePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerHelper.detachPlayer()
    }
}
