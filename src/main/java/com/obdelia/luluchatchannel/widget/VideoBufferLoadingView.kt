/*
 * Draws a translucent white gradient band that sweeps left to right across the view while video
 * buffers. Each onDraw paints the band, moves it 25 px and posts another invalidate, so drawing
 * drives its own loop with no animator. startAnim and endAnim only flip the startAnim and
 * animToEnd flags. After endAnim, the band finishes its current pass and then stops.
 */
package com.obdelia.luluchatchannel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class VideoBufferLoadingView : View {
    /**
     * Transparent, half-white, transparent, so the band fades out at both of its edges.
     */
    private val colors = IntArray(3)

    private var mProgress: Int = 0

    /**
     * Width of the band in px; the constructor overwrites this default with 150dp.
     */
    private var drawWidth: Int = 200

    private var startAnim = false

    /**
     * Set by endAnim so that drawing continues until the band wraps, rather than cutting off
     * mid-sweep.
     */
    private var animToEnd = false

    private var mPaint: Paint

    private var color1: Int = 0
    private var color2: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        color1 = Color.parseColor("#00ffffff")
        color2 = Color.parseColor("#80ffffff")
        colors[0] = color1
        colors[1] = color2
        colors[2] = color1
        drawWidth = dip2px(context, 150f)
    }

    /**
     * Rounds to the nearest pixel by adding 0.5: 150dp at density 2.0 gives 300.5, which becomes
     * 300. With no context, the dp value is just truncated.
     */
    fun dip2px(context: Context?, dipValue: Float): Int {
        return if (context == null) {
            dipValue.toInt()
        } else {
            val scale = context.resources.displayMetrics.density
            (dipValue * scale + 0.5f).toInt()
        }
    }

    fun endAnim() {
        if (!startAnim) {
            return
        }
        startAnim = false
        animToEnd = true
        postInvalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        if (startAnim || animToEnd) {
            // The gradient spans the band from its top-left to its bottom-right corner, so the
            // bright middle runs diagonally.
            val linearGradient = LinearGradient(mProgress.toFloat(), 0f, (mProgress + drawWidth).toFloat(), height.toFloat(), colors, null, Shader.TileMode.CLAMP)
            mPaint.setShader(linearGradient)
            canvas.drawRect(mProgress.toFloat(), 0f, (mProgress + drawWidth).toFloat(), height.toFloat(), mPaint)

            mProgress += 25
            // For a width of 400, the band wraps once its left edge reaches 500 (20 steps of 25).
            // The band leaves the view at 400, so a few blank frames fall between passes.
            if (mProgress >= width * 1.25) {
                mProgress = 0
                if (animToEnd) {
                    animToEnd = false
                }
            }
            // This runs once more after the wind-down ends; that frame draws nothing and posts
            // nothing, which ends the loop.
            postInvalidate()
        }
    }

    fun startAnim() {
        // Calling this during the wind-down resumes from the current position instead of
        // restarting at 0.
        if (animToEnd) {
            startAnim = true
            animToEnd = false
            return
        }
        if (startAnim) {
            return
        }
        startAnim = true
        animToEnd = false
        mProgress = 0
        postInvalidate()
    }
}
