/*
 * A ViewPager whose swiping can be switched off and whose one-argument setCurrentItem uses a
 * configurable smooth-scroll flag. Both settings come from XML attributes, and canScroll can also
 * change at runtime.
 */
package com.dralavo.templatemaker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.dralavo.templatemaker.R

class SwappableViewPager : ViewPager {

    private var smoothScroll = false
    /**
     * Gives Java callers the getter name isCanScroll.
     */
    @get:JvmName("isCanScroll")
    var canScroll = true

    constructor(context: Context) : super(context) {
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwappableViewPager)
        val indexNum = typedArray.indexCount
        // Only attributes present in the set are visited, so unset ones keep the field defaults
        // (canScroll true, smoothScroll false).
        for (i in 0 until indexNum) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                R.styleable.SwappableViewPager_canScroll -> canScroll = typedArray.getBoolean(attr, true)
                R.styleable.SwappableViewPager_smoothScroll -> smoothScroll = typedArray.getBoolean(attr, false)
                else -> {}
            }
        }
        // The TypedArray must be recycled after reading.
        typedArray.recycle()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // When canScroll is false, the pager neither intercepts nor handles touches. Paging from
        // code still works.
        return canScroll && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return canScroll && super.onTouchEvent(event)
    }

    override fun setCurrentItem(item: Int) {
        // Routes the plain call through smoothScroll, so a pager without the attribute jumps
        // without animation.
        setCurrentItem(item, smoothScroll)
    }
}
