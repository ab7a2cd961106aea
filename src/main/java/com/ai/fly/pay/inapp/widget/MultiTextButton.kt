/*
 * A pill-shaped button that shows an action text above a sub text and can sweep a highlight bitmap
 * across itself from left to right. The constructor inflates the two text views, applies the XML
 * attributes and decodes the bitmap. A repeating 0-to-1 animator drives slidePercent, and each
 * update invalidates the view. dispatchDraw then paints the children, clips to the rounded path
 * built in onSizeChanged and draws the bitmap. Detaching from the window cancels a running sweep,
 * and attaching again restarts it.
 */
package com.ai.fly.pay.inapp.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ai.fly.pay.R

class MultiTextButton : LinearLayout {

    private val actionTextTv: TextView
    private val subTextTv: TextView
    private val bitmapSrcRect = Rect()
    private val bitmapDestRect = Rect()
    private val slideBitmap: Bitmap
    private val rect = RectF()
    private val path = Path()
    private val paint = Paint()
    /**
     * Sweep position from 0 to 1. Starting at 1 puts the bitmap just past the right edge, so
     * nothing shows until the animator runs.
     */
    private var slidePercent = 1f

    private val animator: ValueAnimator

    /**
     * Set on detach when the animator was running, so that the next attach restarts it.
     */
    private var resumeAnimOnAttach = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs,defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.pay_multitext_layout, this, true)
        setBackgroundResource(R.drawable.pay_bg_multi_text)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        actionTextTv = findViewById(R.id.action_text)!!
        subTextTv = findViewById(R.id.sub_text)!!
        applyAttributes(attrs)
        slideBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.pay_ambilight_bg)
        // The source rect covers the whole bitmap, and drawSlide only scales it into the
        // destination rect.
        bitmapSrcRect.set(0, 0, slideBitmap.width, slideBitmap.height)

        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 2_000 // 毫秒
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener(::updateSlidePercent)

    }

    private fun updateSlidePercent(valueAnimator: ValueAnimator) {
        slidePercent = valueAnimator.animatedValue as Float
        invalidate()
    }

    fun drawSlide(canvas: Canvas?) {
        canvas?.save()
        // Scales the bitmap to the view height and keeps its aspect ratio. For example, a 40x100
        // bitmap in a 50px-tall view gives a ratio of 2 and a drawWidth of 20.
        val ratio = slideBitmap.height / height.toFloat()
        val drawWidth = (slideBitmap.width / ratio).toInt()

        // Moves the bitmap from x = -drawWidth (fully off the left) at 0 to x = width (fully off
        // the right) at 1. With width 300 and drawWidth 20, a percent of 0.5 puts it at 0.5*320-20
        // = 140.
        canvas?.translate((slidePercent * (width + drawWidth)) - drawWidth, 0f)
        bitmapDestRect.set(
                0,
                0,
                drawWidth,
                height
        )
        canvas?.drawBitmap(slideBitmap, bitmapSrcRect, bitmapDestRect, paint)
        canvas?.restore()
    }

    fun applyAttributes(attrs: AttributeSet?) {
        // With no attributes, the texts keep whatever the inflated layout sets.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs,R.styleable.MultiTextButton)
            actionTextTv.text = typedArray.getString(R.styleable.MultiTextButton_actionText)
            subTextTv.text = typedArray.getString(R.styleable.MultiTextButton_subText)
            typedArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first so the highlight lies over the texts, and the clip keeps it inside
        // the rounded outline.
        super.dispatchDraw(canvas)
        canvas?.clipPath(path)
        drawSlide(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeAnimOnAttach) {
            resumeAnimOnAttach = false
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Records whether the sweep was running before cancelling it, so a view that is attached
        // again resumes.
        resumeAnimOnAttach = animator.isStarted
        animator.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), height.toFloat())
        path.reset()
        // A corner radius of half the height turns the outline into a pill with fully round ends.
        path.addRoundRect(rect, h / 2f, h / 2f, Path.Direction.CW)
    }

    fun setActionText(text: String?) {
        this.actionTextTv.text = text
    }

    fun setSubText(text: String?) {
        this.subTextTv.text = text
        // Null or whitespace-only text hides the sub line, leaving the action text alone in the
        // centre.
        if (this.subTextTv.text.toString().isBlank()) {
            this.subTextTv.visibility = View.GONE
        } else {
            this.subTextTv.visibility = View.VISIBLE
        }
    }

    fun startAnim() {
        animator.start()
    }

    fun stopAnim() {
        // Clearing the flag stops a restart on the next attach when this is called while the view
        // is detached.
        resumeAnimOnAttach = false
        animator.cancel()
    }
}
