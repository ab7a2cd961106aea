/*
 * A LinearLayout that, after childClickDisable(true), intercepts every touch event so its children
 * stop receiving touches; with the flag false, touches reach the children normally.
 */
package com.dralavo.overseaads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 可按需拦截子View触摸事件的 LinearLayout.
 */
class GpClickInterceptOptLayout(
    context: Context, attr: AttributeSet?, defStyle: Int
) : LinearLayout(context, attr, defStyle) {

    private var childClickIntercepted: Boolean = false

    fun childClickDisable(disable: Boolean) {
        this.childClickIntercepted = disable
    }

    /**
     * Returning true hands the gesture to this layout instead of the child under the touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return childClickIntercepted
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

}
