package com.bi.musicstore.music.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.bi.musicstore.music.MusicStoreAPI
import com.bumptech.glide.Glide

/**
 * A track's cover with its state over it: a spinner while the player prepares it, a pause sign
 * while it plays and a play sign otherwise.
 */
class MusicCoverLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val coverIv = ImageView(context)
    private val stateIv = ImageView(context)
    private val preparingPb = ProgressBar(context)

    init {
        coverIv.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverIv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(stateIv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(preparingPb, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun changeState(imgUrl: String?, prepareState: MusicStoreAPI.PreparedState, playState: MusicStoreAPI.PlayState) {
        // Local tracks have no cover; the layout's background shows instead.
        if (imgUrl.isNullOrEmpty()) {
            coverIv.setImageDrawable(null)
        } else {
            Glide.with(this).load(imgUrl).into(coverIv)
        }
        val preparing = prepareState == MusicStoreAPI.PreparedState.PREPARING
        preparingPb.visibility = if (preparing) View.VISIBLE else View.GONE
        stateIv.visibility = if (preparing) View.GONE else View.VISIBLE
        stateIv.setImageResource(
            if (playState == MusicStoreAPI.PlayState.PLAY) android.R.drawable.ic_media_pause
            else android.R.drawable.ic_media_play
        )
    }
}
