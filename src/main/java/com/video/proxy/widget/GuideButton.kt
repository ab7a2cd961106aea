/*
 * Draws a pill-shaped outline whose border is traced by three coloured strokes while a hint text
 * fades in and out, then fills the shape and shows a finish text once loading ends. onSizeChanged
 * builds the rounded contour, and onDraw cuts segments from it using four fractions that the
 * animators of startAnimation update. When the first animator ends, or the set is cancelled,
 * loadFinish switches to the finished state, enables clicks and fades the fill in. From then on
 * startAnimation does nothing. Until onSizeChanged has run, the contour has zero length and the
 * strokes draw nothing.
 */
package com.video.proxy.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import framework.base.util.log.Logger
import com.template.util.DensityUtils
import com.video.proxy.R
import kotlin.jvm.JvmOverloads

class GuideButton  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /**
     * Half of the full view height, set in onSizeChanged and used for both corner radii so the
     * short sides become semicircles.
     */
    private var radius: Float? = null
    private val pathMeasure = PathMeasure()
    /**
     * Closed rounded contour that starts a quarter of the way round the plain rounded rect; the
     * strokes (through pathMeasure) and the finished fill both use it.
     */
    private val rectPath = Path()
    private var color1 = Color.RED
    private var color2 = Color.GREEN
    private var color3 = Color.BLUE
    private var text1: String? = ""
    private var text2: String? = ""
    private var finishText: String? = ""
    private var finishTextColor = Color.WHITE

    /**
     * Fractions of the contour length in 0..1: the first three are where the three coloured
     * strokes end, and the fourth is where all of them start.
     */
    private var animatiorValue1 = 0f
    private var animatiorValue2 = 0f
    private var animatiorValue3 = 0f
    private var animatiorValue4 = 0f

    /**
     * Scratch path: it holds the base rounded rect in onSizeChanged and each cut segment in
     * onDraw, so it is reset before every use.
     */
    private val path = Path()
    private val buttonPaint = Paint()
    private val textPaint = Paint()
    private val drawPaint = Paint()
    /**
     * Set once by loadFinish and never cleared; it selects the finished drawing branch.
     */
    private var loadFinish = false
    /**
     * Alpha of the finished fill and text, animated from 0 to 255.
     */
    private var alphaValue = 0

    private var animatorSet: AnimatorSet? = null

    /**
     * Counts repeats of the first animator: even shows text1 and odd shows text2, so the first
     * pass shows text1 and the repeat shows text2.
     */
    private var animationCount = 0

    var listener: IGuideButtonClickListener? = null

    companion object {
        const val TAG = "GuideButton"
        const val DEFAULT_TIME = 2000L
    }

    init {
        drawPaint.isAntiAlias = true
        drawPaint.style = Paint.Style.STROKE
        drawPaint.strokeWidth = DensityUtils.dp2px(3f)

        textPaint.isAntiAlias = true
        textPaint.textSize = DensityUtils.dp2px(10f)
        textPaint.textAlign = Paint.Align.CENTER

        buttonPaint.isAntiAlias = true
        buttonPaint.style = Paint.Style.FILL_AND_STROKE
        val typeArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GuideButton, 0, 0)
        color1 = typeArray.getColor(R.styleable.GuideButton_color1, Color.RED)
        color2 = typeArray.getColor(R.styleable.GuideButton_color2, Color.GREEN)
        color3 = typeArray.getColor(R.styleable.GuideButton_color3, Color.BLUE)
        text1 = typeArray.getString(R.styleable.GuideButton_text1)
        text2 = typeArray.getString(R.styleable.GuideButton_text2)
        finishText = typeArray.getString(R.styleable.GuideButton_finishText)
        finishTextColor = typeArray.getColor(R.styleable.GuideButton_finishTextColor, Color.WHITE)
        textPaint.color = typeArray.getColor(R.styleable.GuideButton_textColor, Color.BLACK)
        buttonPaint.color = typeArray.getColor(R.styleable.GuideButton_finishColor, Color.YELLOW)
        textPaint.textSize = typeArray.getDimension(R.styleable.GuideButton_textSize, DensityUtils.dp2px(10f))

        typeArray.recycle()

        // Taps are ignored until loadFinish makes the view clickable and attaches the listener.
        isClickable = false
    }

    /**
     * Cancelling a running animator also reports its end to listeners, so this leads the first
     * animator's end listener into loadFinish.
     */
    fun cancelAnimation() {
        animatorSet?.pause()
        animatorSet?.cancel()
    }

    fun loadFinish() {
        if (loadFinish) {
            return
        }
        isClickable = true
        setOnClickListener {
            listener?.onClick()
        }
        // The flag is set before cancelAnimation so that the end callback fired by the cancel
        // re-enters loadFinish and returns at the guard instead of starting a second fade.
        loadFinish = true
        cancelAnimation()
        // Fades the fill in over one second, redrawing on each step.
        val finishAnimation = ValueAnimator.ofInt(0, 255)
        finishAnimation.duration = 1000L
        finishAnimation.repeatCount = 0
        finishAnimation.addUpdateListener {
            alphaValue = it.animatedValue as Int
            invalidate()
            Logger.log(TAG, "finish animation update = $alphaValue")
        }
        finishAnimation.start()
        Logger.log(TAG, "load finish")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas?.let {
            if (loadFinish) {
                buttonPaint.alpha = alphaValue
                it.drawPath(rectPath, buttonPaint)
                // 将文字定位到画布的中心，包括水平和竖直方向
                val fontMetrics = textPaint.fontMetrics
                // The text box's vertical midpoint lands on the view's midline, e.g. height 100,
                // top -20, bottom 5 gives 50 + 10 - 2.5 = 57.5.
                val baseY = it.height / 2f - fontMetrics.top / 2 - fontMetrics.bottom / 2

                textPaint.alpha = alphaValue
                textPaint.color = finishTextColor
                // 绘制文字
                finishText?.let { text -> it.drawText(text, it.width / 2f, baseY, textPaint) }
            } else {
                path.reset()
                // Each stroke runs from the shared start fraction to its own end, and later
                // colours cover earlier ones; e.g. with ends 0.5, 0.3, 0.1 and start 0.05, colour3
                // shows on 0.05–0.1, colour2 on 0.1–0.3 and colour1 on 0.3–0.5.
                pathMeasure.getSegment(pathMeasure.length * animatiorValue4, pathMeasure.length * animatiorValue1, path, true)
                drawPaint.color = color1
                it.drawPath(path, drawPaint)

                path.reset()
                pathMeasure.getSegment(pathMeasure.length * animatiorValue4, pathMeasure.length * animatiorValue2, path, true)
                drawPaint.color = color2
                it.drawPath(path, drawPaint)

                path.reset()
                pathMeasure.getSegment(pathMeasure.length * animatiorValue4, pathMeasure.length * animatiorValue3, path, true)
                drawPaint.color = color3
                it.drawPath(path, drawPaint)

                // Text fades in over the first 0.3 of the start fraction, stays opaque to 0.7,
                // then fades out; e.g. 0.15 gives alpha 127, 0.85 gives 127 and 1 gives 0.
                when {
                    animatiorValue4 <= 0.3f -> {
                        val v = (animatiorValue4 / 0.3f * 255).toInt()
                        textPaint.alpha = v
                    }
                    animatiorValue4 > 0.3f && animatiorValue4 <= 0.7f -> {
                        textPaint.alpha = 255
                    }
                    else -> {
                        val v = (255 * (1 - animatiorValue4) / 0.3f).toInt()
                        textPaint.alpha = v
                    }
                }

                // 将文字定位到画布的中心，包括水平和竖直方向
                val fontMetrics = textPaint.fontMetrics
                val baseY = it.height / 2f - fontMetrics.top / 2 - fontMetrics.bottom / 2
                // 绘制文字
                if (animationCount % 2 == 0) {
                    text1?.let { text -> it.drawText(text, it.width / 2f, baseY, textPaint) }
                } else {
                    text2?.let { text -> it.drawText(text, it.width / 2f, baseY, textPaint) }
                }
            }
        }

        Logger.log(TAG, "invalidate, pathMeasure length = ${pathMeasure.length}")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        radius = h / 2f
        radius?.let {
            // The contour is inset by the padding on all four sides.
            val rect = RectF(paddingStart.toFloat(), paddingTop.toFloat(),
                    width.toFloat() - paddingEnd, height.toFloat() - paddingBottom)
            path.reset()
            path.addRoundRect(rect, it, it, Path.Direction.CW)
            pathMeasure.setPath(path, true)

            rectPath.reset()
            // Reorders the contour to begin a quarter of the length in: first the part from 25% to
            // the end, then the part from 0 to 25% appended without a move, so the strokes set off
            // from that point.
            pathMeasure.getSegment(pathMeasure.length * 0.25f, pathMeasure.length * 1f, rectPath, true)
            pathMeasure.getSegment(0f, pathMeasure.length * 0.25f, rectPath, false)
            // From here pathMeasure measures the reordered contour, which onDraw cuts from.
            pathMeasure.setPath(rectPath, true)
        }
        Logger.log(TAG, "radius = $radius")
    }

    fun startAnimation() {
        if (loadFinish) {
            return
        }
        // Four animators of equal length run together. With five values each, keyframes sit at 0,
        // 0.25, 0.5, 0.75 and 1 of the interpolated progress. At every keyframe each end value is
        // at least the start value of lastAnimator, so no segment is reversed, and all reach 1
        // together, collapsing the strokes.
        val animator = ValueAnimator.ofFloat(0f * 0, 0.5f * 1, 0.75f * 1, 0.9f, 1f)
        // One repeat makes each animator play twice, about 4000 ms in all, with the text switching
        // on the repeat.
        animator.repeatCount = 1
        animator.duration = DEFAULT_TIME
        // Only this animator invalidates; the other three update their values on the same
        // animation frame, before the redraw.
        animator.addUpdateListener {
            animatiorValue1 = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Reached after the second pass or when the set is cancelled, and it switches the view
            // to the finished state.
            override fun onAnimationEnd(animation: Animator) {
                Logger.log(TAG, "onAnimationEnd")
                loadFinish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
                animationCount++
                Logger.log(TAG, "onAnimationRepeat")
            }
        })

        val secondAnimator = ValueAnimator.ofFloat(0f * 1, 0.3f * 1, 0.6f * 1, 0.85f, 1f)
        secondAnimator.repeatCount = 1
        secondAnimator.duration = DEFAULT_TIME
        secondAnimator.addUpdateListener {
            animatiorValue2 = it.animatedValue as Float
        }

        val thirdAnimator = ValueAnimator.ofFloat(0f * 1, 0.1f * 1, 0.4f * 1, 0.8f, 1f)
        thirdAnimator.repeatCount = 1
        thirdAnimator.duration = DEFAULT_TIME
        thirdAnimator.addUpdateListener {
            animatiorValue3 = it.animatedValue as Float
        }

        val lastAnimator = ValueAnimator.ofFloat(0f * 1, 0.05f * 1, 0.2f * 1, 0.4f, 1f)
        lastAnimator.repeatCount = 1
        lastAnimator.duration = DEFAULT_TIME
        lastAnimator.addUpdateListener {
            animatiorValue4 = it.animatedValue as Float
        }

        animatorSet = AnimatorSet()
        animatorSet!!.play(animator).with(secondAnimator).with(thirdAnimator).with(lastAnimator)
        animatorSet!!.start()
    }

    /**
     * Called on taps once loading has finished.
     */
    interface IGuideButtonClickListener {
        fun onClick()
    }
}
