package com.ai.fly.pay.inapp.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import sdk.player.vod.VodPerformer

/**
 * One banner page: the frame the shared player renders into, under the video's cover. A tap
 * pauses or resumes the player.
 */
class BannerVideoView(context: Context) : FrameLayout(context) {
    val textureParent = FrameLayout(context)
    private val cover = ImageView(context)
    private var paused = false

    init {
        addView(textureParent, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(cover, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun bind(video: Video) {
        cover.visibility = VISIBLE
        Glide.with(this).load(video.cover).into(cover)
    }

    fun setViewAction(performer: VodPerformer?) {
        paused = false
        setOnClickListener {
            if (paused) performer?.resume() else performer?.pause()
            paused = !paused
        }
    }

    // The player already holds this page's video, so it shows at once.
    fun onChangeToSameUrl() {
        cover.visibility = GONE
    }
}
