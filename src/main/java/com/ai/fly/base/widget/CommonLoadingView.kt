/*
 * Full-screen loading overlay inflated from a layout; show and hide toggle its visibility and a
 * matching flag, and it can be laid over an activity's content area.
 */
package com.ai.fly.base.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ai.fly.base.R
import kotlin.jvm.JvmOverloads

class CommonLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private var mIntercept = false
    private var isShowing = false

    init {
        inflate(context, R.layout.common_loading_view, this)
        init(mIntercept)
    }

    /**
     * A clickable overlay consumes taps, so views beneath it get none while it is visible.
     */
    fun init(intercept: Boolean) {
        mIntercept = true
        isClickable = intercept
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun show() {
        isShowing = true
        visibility = VISIBLE
    }

    fun hide() {
        isShowing = false
        visibility = GONE
    }

    /**
     * Adds the overlay to the activity's content FrameLayout, filling it; a null activity is
     * ignored, and a view that already has a parent can't be added again.
     */
    fun attachToParent(activity: Activity?) {
        if (activity == null) return
        val width = FrameLayout.LayoutParams.MATCH_PARENT
        val height = FrameLayout.LayoutParams.MATCH_PARENT
        val content = activity.window.decorView.findViewById<FrameLayout>(android.R.id.content)
        content!!.addView(this, FrameLayout.LayoutParams(width, height, Gravity.CENTER))
    }
}
