package com.dralavo.vod.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * The start button of a video view; shows the play sign while playback is paused.
 */
class PlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun pause() {
        setImageResource(android.R.drawable.ic_media_play)
        visibility = View.VISIBLE
    }
}
