/*
 * A circular record button that draws an idle ring with a filled centre or, while recording, a
 * gray track ring covered by a progress arc and, when takeVideo is set, a countdown label. Callers
 * drive it through properties: each setter invalidates, so onDraw always reflects the current
 * state, and width and height come from onSizeChanged. Setting recording resets progress and fires
 * recordStart, while setting recordFinish ends recording, fills progress and fires recordFinish.
 * Clicks reach pressListener only while idle, and onPause reports an abort for a recording that
 * has not finished.
 */
package com.template.edit.videoeditor.record.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.template.edit.R

import app.util3.DensityUtils

import java.util.Locale

open class EffectRecordButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected var width = 0f
    protected var height = 0f
    protected val outerCirclePaint: Paint
    protected val innerCirclePaint: Paint
    protected val textPaint: Paint
    protected val drawRect = RectF()
    protected val outerWidth = DensityUtils.dipToPx(4f).toFloat()
    protected val radius = DensityUtils.dipToPx(11f).toFloat()
    protected val textBounds = Rect()
    protected val outerGrayPaint: Paint
    /**
     * max is divided by 1000 for the countdown, so max 15000 at progress 0.4 shows (1 - 0.4) *
     * 15000 / 1000 = 9.0.
     */
    var max = 1000f
    /**
     * Read as a fraction of a full turn: the arc sweep is 360 * progress, so 0.25 draws a quarter
     * ring.
     */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }
    var recording = false
        set(value) {
            // This runs only on a real change. Progress is reset on every change, and
            // recordStart is called only when recording starts.
            if (field != value) {
                field = value
                progress = 0f
                if (value) recordStart()
                invalidate()
            }
        }
    var isCameraComponent = false
        set(value) {
            field = value
            invalidate()
        }
    var takeVideo = true
    var pressListener: PressListener? = null
    /**
     * Setting true first clears recording, which resets progress to 0, and then sets progress to 1
     * before the hook runs. Setting false only redraws.
     */
    var recordFinish = false
        set(value) {
            field = value
            if (value) {
                recording = false
                completeProgress()
                recordFinish()
            }
            invalidate()
        }
    var drawInner = true
        set(value) {
            field = value
            invalidate()
        }

    private fun completeProgress() {
        progress = 1.0f
    }

    init {
        outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.btn_color)
            style = Paint.Style.STROKE
            strokeWidth = outerWidth
        }
        outerGrayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#33ffffff")
            style = Paint.Style.STROKE
            strokeWidth = outerWidth
        }
        innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.btn_color)
            style = Paint.Style.FILL
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = DensityUtils.dipToPx(24f).toFloat()
        }

        // Clicks are ignored while recording or after a finish, so the listener only sees presses
        // from the idle state.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!recording && !recordFinish) {
                    pressListener?.onClick()
                }
            }
        })

    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning false consumes no touch at all, so the click listener never fires while this
        // flag is set.
        if (isCameraComponent) return false
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.save()

        if (recording) {
            // The bounds are inset by the stroke width on every side, so the ring is drawn within
            // the view.
            drawRect.left = 0f + outerWidth
            drawRect.top = 0f + outerWidth
            drawRect.right = width - outerWidth
            drawRect.bottom = height - outerWidth
            val sw = (360 * progress)
            // 先画一个灰色圆环，然后画进度
            canvas?.drawArc(drawRect, 0F, 360.0F, false, outerGrayPaint)
            // Starting at -90 degrees puts the start of the arc at twelve o'clock, and it grows
            // clockwise.
            canvas?.drawArc(drawRect, -90F, sw, false, outerCirclePaint)
            if (takeVideo) {
                var result = String.format(Locale.US, "%.1f", (1 - progress) * max / 1000)
                // Rounding can reach 0.0 just before the end, and this keeps the label from
                // showing zero while still recording.
                if (result == "0.0") {
                    result = "0.1"
                }
                textPaint.getTextBounds(result, 0, result.length, textBounds)
                val fontMetrics = textPaint.fontMetricsInt
                // Centres the text vertically, where top is negative: height 200, top -30, bottom
                // 8 gives (200 - 8 - 30) / 2 + 30 = 111.
                val baseline = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top
                canvas?.drawText(
                    result, width / 2 - textBounds.width() / 2, baseline.toFloat(), textPaint
                )
            }
        } else {
            // Both radii come from width. Radius is larger than outerWidth, so a gap is left
            // between the ring and the filled centre.
            canvas?.drawCircle(
                width / 2,
                height / 2,
                1.0f * width / 2 - outerWidth,
                outerCirclePaint
            )
            if (drawInner) {
                canvas?.drawCircle(
                    width / 2,
                    height / 2,
                    1.0f * width / 2 - radius,
                    innerCirclePaint
                )
            }
        }
        canvas?.restore()
    }

    /**
     * An empty hook that subclasses can override. The recording setter calls it only on a change
     * to true.
     */
    open fun recordStart() {

    }

    /**
     * An empty hook that the recordFinish setter calls after recording is cleared and progress is
     * filled.
     */
    open fun recordFinish() {

    }

    fun setTextColor(color: Int) {
        textPaint.color = color
    }

    /**
     * Fills the progress arc and reports an abort only when recording has not already finished.
     * The recording flag itself is left set.
     */
    fun onPause() {
        if (recording) {
            completeProgress()
            if (!recordFinish) {
                pressListener?.onRecordAbort()
            }
        }
    }

    interface PressListener {
        fun onClick()//点拍照
        fun onRecordAbort()//中断拍摄
    }

    /**
     * The size is stored as floats so that onDraw can divide it without conversions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
    }
}
