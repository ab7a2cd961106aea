/*
 * Lets a guide overlay react to each finger-down on it while still passing every event to its
 * children and normal touch handling.
 */
package com.ai.fly.video.preview.guide

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * Layout that notifies [onTouchDown] whenever a touch gesture starts on it.
 */
class PreviewGuideView: RelativeLayout{
    var onTouchDown : (() -> Unit)? = null

    constructor(context: Context?): super(context)
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * The callback runs before super dispatches, and it never changes whether the event is
     * consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            onTouchDown?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }

}
