package com.ai.fly.video.preview.guide

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.opensource.svgaplayer.SVGADrawable

/**
 * The share guide of the preview screen: once a moment has played long enough, its share button
 * pulses, once per moment while the screen is open.
 */
class GuideHelper(
    private val activity: FragmentActivity?,
    private val pager: ViewPager2?,
    private val layerId: String?,
) {
    private val guidedMoments = hashSetOf<Long>()
    private var guidedView: View? = null

    /**
     * playedMs is how long the moment has played; the guide shows only outside the video-flow test
     * (notAbTest).
     */
    fun updateProgress(shareView: View?, momId: Long, playedMs: Int, notAbTest: Boolean) {
        if (shareView == null || !notAbTest || playedMs < GUIDE_AFTER_MS || !guidedMoments.add(momId)) {
            return
        }
        guidedView?.clearAnimation()
        guidedView = shareView
        shareView.startAnimation(ScaleAnimation(1f, 1.2f, 1f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500
            repeatMode = Animation.REVERSE
            repeatCount = 5
        })
    }

    fun showShareGuide(shareView: View?, momId: Long, playedMs: Int, show: Boolean) =
        updateProgress(shareView, momId, playedMs, show)

    /** A share click ends the guide's pulse. */
    fun onShareClick() {
        guidedView?.clearAnimation()
    }

    fun destroy() {
        guidedView?.clearAnimation()
        guidedView = null
        guidedMoments.clear()
    }

    /** Hears that an animation drawable was loaded. */
    fun interface DrawableCallback {
        fun onLoaded(drawable: SVGADrawable)
    }

    companion object {
        const val GUIDE_AFTER_MS = 5000
    }
}
