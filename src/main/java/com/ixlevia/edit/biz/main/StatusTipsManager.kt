/*
 * Shows an SVGA status-tip animation in place of a tab view, with one avatar bitmap laid over
 * every animation. scheduleAutoHide waits 5 seconds, then parses the first tip and plays it while
 * the second tip is parsed and cached. On the first repeat the second tip is shown, and each later
 * repeat replays the current entity. hideTips restores the tab and bumps showGeneration, so parses
 * that finish after a hide stay hidden. pause and resume share isAnimating, so resume restarts
 * only what pause interrupted.
 */
package com.ixlevia.edit.biz.main

import android.graphics.BitmapFactory
import android.view.View
import com.ixlevia.edit.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import f.s.l.e_2
import java.util.Random

class StatusTipsManager(
    private var statusSiv: SVGAImageView, private var tabView: View
) {
    private var svgaParser = SVGAParser(statusSiv.context)
    private var repeatCount = 0
    /**
     * Bumped on every hide. Load callbacks compare it with the value captured when the tips
     * started, and a mismatch drops the result.
     */
    private var showGeneration = 0
    private val avatarResAry = intArrayOf(
        R.drawable.status_tips_img1,
        R.drawable.status_tips_img2,
        R.drawable.status_tips_img3,
        R.drawable.status_tips_img4,
        R.drawable.status_tips_img5,
        R.drawable.status_tips_img6,
        R.drawable.status_tips_img7,
        R.drawable.status_tips_img8,
        R.drawable.status_tips_img9,
        R.drawable.status_tips_img10,
        R.drawable.status_tips_img11,
        R.drawable.status_tips_img12,
        R.drawable.status_tips_img13,
        R.drawable.status_tips_img14
    )
    private var avatarRes = 0//保证所有SVGA文件将同样的头像叠加到动画上，

    /**
     * Zero means no pick yet, which works because Android resource ids are nonzero. If nextInt(14)
     * returns 3, status_tips_img4 is chosen and kept for this manager's lifetime.
     */
    private fun pickAvatarRes(): Int {
        if (avatarRes == 0) {//保证所有SVGA文件将同样的头像叠加到动画上，
            avatarRes = avatarResAry[(Random().nextInt(avatarResAry.size))]
        }
        return avatarRes
    }

    fun dismiss() {
        hideTips()
    }

    fun hideTips() {
        // Cancels a start that is still waiting, so it cannot show the tips again after a hide.
        tabView.removeCallbacks(runnableDelay)
        showGeneration++
        if (statusSiv.isAnimating) { //如果在播放，停止播放，并清空资源
            statusSiv.stopAnimation()
        }
        statusSiv.visibility = View.GONE
        tabView.visibility = View.VISIBLE
        // Drops the cached second tip, so the next start parses it again.
        tip2VideoItem = null
    }

    fun pause() {
        if (statusSiv.visibility == View.VISIBLE) {
            // Records whether playback was running, because resume should restart only an
            // animation that pause stopped.
            isAnimating = statusSiv.isAnimating
            statusSiv.pauseAnimation()
        }
    }

    fun resume() {
        if (statusSiv.visibility == View.VISIBLE && isAnimating) {
            statusSiv.startAnimation()
            // Cleared so a second resume without a pause does nothing.
            isAnimating = false
        }
    }

    fun showVideoItem(videoItem: SVGAVideoEntity?) {
        if (statusSiv.isAnimating) { //如果在播放，停止播放，并清空资源
            statusSiv.stopAnimation(true)
        }
        if (statusSiv.visibility != View.VISIBLE) {
            statusSiv.visibility = View.VISIBLE
        }
        // The tip takes the tab's place until hideTips makes the tab visible again.
        tabView.visibility = View.GONE
        playWithAvatar(videoItem)
    }

    private var tip2VideoItem: SVGAVideoEntity? = null
    val runnableDelay = Runnable {
        showStatusTipsAnimationInter() //启动动画
    }

    /**
     * 5 秒后启动状态提示动画
     */
    fun scheduleAutoHide() {
        tabView.removeCallbacks(runnableDelay)
        // Removing first means a repeated call restarts the 5-second wait instead of queuing a
        // second start.
        tabView.postDelayed(runnableDelay, (5 * 1000).toLong())
    }

    //启动动画
    private fun showStatusTipsAnimationInter() {
        // Reset on every start, so the count in onRepeat covers only this run.
        repeatCount = 0
        val generation = showGeneration
        statusSiv.callback = object : SVGACallback {
            override fun onRepeat() {
                e_2.a(TAG, "onRepeat")
                // Reset when the tips start, so only the first repeat switches to the second tip;
                // every later repeat replays whatever drawable is current.
                repeatCount++
                when (repeatCount) {
                    1 -> {
                        // Uses the entity cached by the second parse when it has finished;
                        // otherwise it parses that file again.
                        val item = tip2VideoItem
                        if (item != null) {
                            showVideoItem(item)
                        } else {
                            loadSvga("status_tips_2.svga") {
                                tip2VideoItem = it
                                if (generation == showGeneration) {
                                    showVideoItem(it)
                                }
                            }
                        }
                    }
                    else -> {
                        // Rebuilds a drawable from the current entity, with the same avatar, and
                        // plays it again.
                        val drawable = statusSiv.drawable
                        if (drawable is SVGADrawable) {
                            playWithAvatar(drawable.videoItem)
                        }
                    }
                }
            }

            override fun onFinished() {
                e_2.a(TAG, "onFinished")
            }

            override fun onPause() {
                e_2.a(TAG, "onPause")
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
        // Both files are parsed at once. Only the first is shown, and only if no hide happened
        // meanwhile.
        loadSvga("status_tips_1.svga") {
            if (generation == showGeneration) {
                showVideoItem(it)
            }
        }
        loadSvga("status_tips_2.svga") {
            tip2VideoItem = it
        }
    }

    fun playWithAvatar(videoItem: SVGAVideoEntity?) {
        videoItem ?: return
        val dynamicEntity = SVGADynamicEntity()
        // A new bitmap is decoded on every play.
        val authorBmp = BitmapFactory.decodeResource(
            statusSiv.resources, pickAvatarRes()
        )
        // Replaces the animation's image stored under the key "Avatar" with the chosen bitmap.
        dynamicEntity.setDynamicImage(authorBmp, "Avatar")
        val drawable = SVGADrawable(videoItem, dynamicEntity)
        statusSiv.setImageDrawable(drawable)
        statusSiv.startAnimation()
    }

    fun loadSvga(path: String, callback: (SVGAVideoEntity) -> Unit) {
        svgaParser.l(path, SvgaParseCallback(callback))
    }

    private var isAnimating: Boolean = false

    internal class SvgaParseCallback(private val callback: (SVGAVideoEntity) -> Unit) :
        SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            callback.invoke(videoItem)
        }

        /**
         * A failed parse is ignored, so the callback never runs and nothing is shown for that
         * file.
         */
        override fun onError() {
        }
    }

    companion object {
        const val TAG = "StatusTipsManager"
    }
}
