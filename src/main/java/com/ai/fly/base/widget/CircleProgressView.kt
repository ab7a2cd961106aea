/*
 * Draws a progress ring around the centred text of a text view: a full background circle, then a
 * clockwise arc from the top whose sweep is the progress fraction times 360 degrees. init reads
 * colours, stroke widths and the starting fraction from XML, onSizeChanged fits the arc's box, and
 * onDraw paints both shapes with one shared Paint, switching its colour and width between them.
 */
package com.ai.fly.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.ai.fly.base.R
import kotlin.jvm.JvmOverloads

class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:
    Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()

    private var halfWidth = 0f
    private var halfHeight = 0f
    private var circleStrokeWidth = 0f
    private var progressStrokeWidth = 0f
    @ColorInt
    private var circleColor = 0
    @ColorInt
    private var progressColor = 0
    /**
     * Fraction of a full turn, kept within 0..1; 0.25 sweeps 90 degrees.
     */
    private var progress = 0f
    private var min = 0f

    companion object {
        private const val CIRCLE_COLOR = 0x4DFFF6E2
        private const val PROGRESS_COLOR = 0xFF12C8FF.toInt()
    }

    init {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        gravity = Gravity.CENTER

        paint.style = Paint.Style.STROKE

        val density = resources.displayMetrics.density
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CircleProgressView
        )
        circleColor =
            typedArray.getColor(R.styleable.CircleProgressView_cpv_circleColor, CIRCLE_COLOR)
        circleStrokeWidth = typedArray.getDimension(
            R.styleable.CircleProgressView_cpv_circleStrokeWidth,
            2 * density
        )
        progressColor =
            typedArray.getColor(R.styleable.CircleProgressView_cpv_progressColor, PROGRESS_COLOR)
        progressStrokeWidth = typedArray.getDimension(
            R.styleable.CircleProgressView_cpv_progressStrokeWidth,
            3 * density
        )
        // Defaults are a 2dp circle stroke, a 3dp progress stroke and half progress; an XML value
        // outside 0..1 is clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        progress = typedArray.getFloat(R.styleable.CircleProgressView_cpv_progress, 0.5f)
        typedArray.recycle()
        if (progress > 1) {
            progress = 1f
        } else if (progress < 0) {
            progress = 0f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        halfWidth = width / 2f
        halfHeight = height / 2f
        min = if (halfWidth < halfHeight) halfWidth else halfHeight

        paint.color = circleColor
        paint.strokeWidth = circleStrokeWidth
        // Both shapes share one radius: for a 100x80 view with a 2px circle stroke, min is 40 and
        // the radius 38, matching the 76x76 arc box centred at (50, 40) built in onSizeChanged.
        canvas.drawCircle(halfWidth, halfHeight, min - circleStrokeWidth, paint)

        paint.color = progressColor
        paint.strokeWidth = progressStrokeWidth
        // On Android's canvas 270 degrees is twelve o'clock, so the arc grows clockwise from the
        // top.
        canvas.drawArc(rectF, 270f, progress * 360, false, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val size = if (w < h) w else h
        rectF.set(
            0f,
            0f,
            (size - circleStrokeWidth * 2).toFloat(),
            (size - circleStrokeWidth * 2).toFloat()
        )
        rectF.offset(
            (w - rectF.width()) / 2f,
            (h - rectF.height()) / 2f
        )
    }

    /**
     * Unlike init, a negative value is mirrored rather than set to zero: -0.3 becomes 0.3, and
     * anything above 1 becomes 1.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        if (progress < 0) {
            this.progress = -1f * progress
        }
        if (this.progress > 1f) {
            this.progress = 1f
        }
    }

}
