/*
 * Draws an animated record button as a gradient-stroked outer circle around a gradient-filled
 * rounded square, with the sizes chosen from the current frame index. startAnimation runs a
 * ValueAnimator over a FrameRange. Each new integer value is stored in currentFrame, reported to
 * drawListener and followed by a redraw, so onDraw rebuilds the geometry from that frame alone.
 * Sizes are set in dp per frame, converted to px and then scaled to the view width. stopAnimation
 * cancels the animator and strips its listeners; it runs before every new start and on detach.
 */
package com.bi.minivideo.main.camera.record.capturebutton

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.klog.api.KLog
import capture.frame.FrameRange
import com.bi.minivideo.main.R
import shared.common.utils.base.DensityUtil

class CaptureButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val innerRectF = RectF()

    private val outerPaint = Paint()
    private val innerPaint = Paint()

    private val buttonColorStart = resources.getColor(R.color.common_make_start_color_nor)

    private val buttonColorEnd = resources.getColor(R.color.common_make_end_color_nor)
    /**
     * Base stroke width in px; onDraw overwrites the paint's stroke width with a scaled copy on
     * every draw.
     */
    private val outerStrokeWidth = DensityUtil.dip2px(2.0f)

    /**
     * A positive value plays the range that many times (repeatCount = loops - 1); zero or a
     * negative value sets repeatCount to 99999.
     */
    var loops = 0

    private var reverse = false
    var drawListener: FrameListener? = null

    init {
        innerPaint.isAntiAlias = true
        innerPaint.style = Paint.Style.FILL

        outerPaint.isAntiAlias = true
        outerPaint.style = Paint.Style.STROKE
        outerPaint.strokeWidth = outerStrokeWidth.toFloat()
    }

    /**
     * Frame that onDraw renders; assigning it does not trigger a redraw by itself.
     */
    var currentFrame = 0

    /**
     * 动画结束时是否停留在结束帧(反向播放时为起始帧)
     * 默认为true
     */
    var fillAfter = true
    /**
     * Set true when the animator starts and false when it ends or is cancelled.
     */
    var isAnimating: Boolean = false
        private set

    private var animator: ValueAnimator? = null
    private var drawRange = FrameRange(0, 0)

    /**
     *  dp to px
     */
    private val dipUnit = DensityUtil.dip2px(1.0f)

    /**
     * Linear step from `from` to `to` over `range` steps, rounded to whole dp, then converted to
     * px. Example: interpolate(47, 59, 6, 3) = 47 + round(12 * 3 / 6) = 53 dp, times dipUnit.
     */
    private fun interpolate(from: Int, to: Int, range: Int, position: Int): Int {

        val value = from + Math.round(1f * (to - from) * position / range)

        return value * dipUnit
    }

    /**
     * Cancels any running animator so it no longer updates or invalidates this view once it is
     * detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var outerCircle = 0
        var innerCircle = 0

        var innerCircleCorner = 0

        var needDraw = false
        var alpha = 1.0f

        // The first matching branch wins, so each shared boundary frame (16, 26, 41, 48, 57) uses
        // the earlier branch. Example: frame 16 takes the 7..16 branch, giving interpolate(59, 51,
        // 9, 9) = 51 dp.
        when {
            currentFrame in 0..6 -> {
                outerCircle = interpolate(47, 59, 6, currentFrame)
                innerCircle = interpolate(39, 22, 6, currentFrame)
                innerCircleCorner = interpolate(20, 7, 6, currentFrame)
                needDraw = true
            }

            currentFrame in 7..16 -> {
                outerCircle = interpolate(59, 51, 9, currentFrame - 7)
                innerCircle = 11 * 2 * dipUnit
                innerCircleCorner = 7 * dipUnit
                needDraw = true
            }

            currentFrame in 16..26 -> {
                outerCircle = interpolate(51, 59, 9, currentFrame - 16)
                innerCircle = 11 * 2 * dipUnit
                innerCircleCorner = 7 * dipUnit
                needDraw = true
            }

            currentFrame in 26..30 -> {
                needDraw = true
                outerCircle = 59 * dipUnit
                innerCircle = 11 * 2 * dipUnit
                innerCircleCorner = 7 * dipUnit
            }

            // Frames 31..34 return before drawing, so the view is left blank.
            currentFrame in 31..34 -> {
                needDraw = false
            }

            currentFrame in 35..41 -> {
                needDraw = true

                outerCircle = interpolate(47, 59, 6, currentFrame - 35)
                innerCircle = interpolate(39, 22, 6, currentFrame - 35)
                innerCircleCorner = interpolate(20, 7, 6, currentFrame - 35)
            }

            // Outer ring grows while the inner square shrinks and fades. Example: at frame 44,
            // inner = 22 + round(-22 * 3 / 7) = 13 dp and alpha = 1 - 3/7, about 0.57.
            currentFrame in 41..48 -> {
                needDraw = true

                outerCircle = interpolate(59, 73, 7, currentFrame - 41)
                innerCircle = interpolate(22, 0, 7, currentFrame - 41)
                innerCircleCorner = interpolate(7, 0, 7, currentFrame - 41)

                alpha = 1 - (currentFrame - 41) / 7f
            }

            // From frame 48 onward innerCircle stays 0, so only the ring is drawn.
            currentFrame in 48..57 -> {
                outerCircle = interpolate(73, 59, 9, currentFrame - 48)
                needDraw = true
            }

            currentFrame in 57..67 -> {
                outerCircle = interpolate(59, 73, 9, currentFrame - 57)
                needDraw = true
            }

            currentFrame >= 67 -> {
                outerCircle = 73 * dipUnit
                needDraw = true
            }

            else -> {
                // negative frames still draw, with an empty outer circle
                needDraw = true
            }
        }

        if (!needDraw) {
            return
        }

        innerPaint.alpha = (255 * alpha).toInt()

        // Sizes are laid out for a 77 dp wide view and then shrunk by 0.7. Example: with width =
        // 77 dp the scale is 0.7, so a 59 dp ring becomes about 41 dp.
        val factor = width / (77 * dipUnit * 1.0f)

        val scale = 0.7f * factor

        outerCircle = (outerCircle * scale).toInt()
        innerCircle = (innerCircle * scale).toInt()
        innerCircleCorner = (innerCircleCorner * scale).toInt()
        val scaledOuterStrokeWidth = scale * outerStrokeWidth

        outerPaint.strokeWidth = scaledOuterStrokeWidth

        val shader = LinearGradient(
                0f, 0f, 1f * width, 0f, buttonColorStart, buttonColorEnd, Shader.TileMode.MIRROR)

        outerPaint.shader = shader

        // Half the stroke is added to the radius so the stroke's inner edge sits at outerCircle /
        // 2.
        canvas?.drawCircle(width / 2f, height / 2f,
                outerCircle / 2f + scaledOuterStrokeWidth / 2,
                outerPaint)
        // A zero size means the square has fully collapsed, so the round-rect pass is skipped.
        if (innerCircle != 0) {
            innerRectF.set(width / 2f - innerCircle / 2f, height / 2f - innerCircle / 2f,
                    width / 2f + innerCircle / 2f, height / 2f + innerCircle / 2f)
            // This gradient runs right to left, from x = rect width down to 0, with the same two
            // colours as the ring.
            val shaderInnerColor = LinearGradient(1f * innerRectF.width(), 0f, 0f, 0f, buttonColorStart, buttonColorEnd,
                    Shader.TileMode.MIRROR)
            innerPaint.shader = shaderInnerColor
            canvas?.drawRoundRect(innerRectF, innerCircleCorner.toFloat(), innerCircleCorner.toFloat(), innerPaint)
        }
        KLog.error(TAG, "draw keyframe = $currentFrame")

    }

    fun startAnimation(drawRange: FrameRange, reverse: Boolean = false) {
        stopAnimation()

        this.drawRange = drawRange

        this.reverse = reverse

        val from = drawRange.start()
        // End is never below start, so a range of length 0 or 1 animates just its start frame.
        // Duration is 33 ms per frame; for example, start 0 with length 10 gives end 9 and a
        // duration of 330 ms.
        val end = Math.max(from, from + drawRange.length() - 1)

        animator = ValueAnimator.ofInt(drawRange.start(), end)
        animator?.interpolator = LinearInterpolator()
        animator?.duration = ((end - from + 1) * 33).toLong()

        if (loops > 0) {
            animator?.repeatCount = loops - 1
        } else {
            animator?.repeatCount = 99999
        }

        KLog.error("devlog", "from = $from, end = $end, range location = ${drawRange.start()}, range = ${drawRange.length()}")

        KLog.error(TAG, "draw frame, from $from to $end , reverse = $reverse," +
                " duration = ${animator?.duration}, range location = ${drawRange.start()}, \" +\n" +
                "            \"range = ${drawRange.length()}")

        // Callbacks fire on every animation tick, but the listener and invalidate run only when
        // the integer frame actually changes.
        animator?.addUpdateListener { _ ->

            val value = animator?.animatedValue as Int

            if (currentFrame != value) {
                currentFrame = value

                KLog.error(TAG, "update frame listener = $currentFrame")

                drawListener?.onFrame(currentFrame, reverse)
                invalidate()
            }
        }

        animator?.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animator: Animator) {

            }

            // stopAnimation here removes these listeners. With fillAfter, the view is then pinned
            // to the last frame played: end when playing forward, from when reversed.
            override fun onAnimationEnd(animator: Animator) {

                isAnimating = false

                stopAnimation()

                if (fillAfter) {
                    if (reverse) {
                        currentFrame = from
                    } else {
                        currentFrame = end
                    }
                }

                invalidate()
            }

            override fun onAnimationCancel(animator: Animator) {
                isAnimating = false

            }

            override fun onAnimationStart(animator: Animator) {
                isAnimating = true
            }

        })

        // reverse() plays the same animator from end back to start.
        if (reverse) {
            animator?.reverse()
        } else {
            animator?.start()
        }
    }

    public fun stopAnimation() {
        KLog.error(TAG, "stop animation")

        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
    }

    /**
     * Receives each newly reached frame together with the direction passed to startAnimation.
     */
    interface FrameListener {
        fun onFrame(frameIndex: Int, reverse: Boolean)
    }

    companion object {
        const val TAG = "CaptureButton"
        const val FPS = 30
    }
}
