package com.video.proxy.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The purchase screen's buy button: it gently pulses while the screen is in front, so the eye
 * finds it; the screen starts and stops the pulse with its own resume and pause.
 */
class PurchaseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var pulse: ValueAnimator? = null

    fun onResume() {
        if (pulse == null) {
            pulse = ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
                duration = 1200
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
                start()
            }
        }
    }

    fun onPause() {
        pulse?.cancel()
        pulse = null
        scaleX = 1f
        scaleY = 1f
    }
}
