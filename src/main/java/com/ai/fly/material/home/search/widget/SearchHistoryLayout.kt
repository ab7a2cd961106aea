/*
 * Extends LineBreakLayout so that the first time a layout pass ends with more children than
 * maxCount, it records that count and fires addExpandHandlerListener once, and later passes
 * restore the recorded count before laying out. resetExpandState, reached through setMaxLine and
 * wordsDelete, clears the record and requests layout so the check runs again.
 */
package com.ai.fly.material.home.search.widget

import android.content.Context
import android.util.AttributeSet
import com.dralavo.commonutil.util.Func

/**
 * 搜索页面的历史记录布局
 */
class SearchHistoryLayout : LineBreakLayout {

    private var mMarkMaxCount: Int = -1
    override fun setMaxLine(mMaxLine: Int) {
        super.setMaxLine(mMaxLine)
        resetExpandState()
    }


    /**
     * 重置展开状态
     */
    fun resetExpandState() {
        mHasAddExpandHandler = false
        mMarkMaxCount = -1
        requestLayout()
    }

    private var mHasAddExpandHandler: Boolean = false
    var addExpandHandlerListener: Func.Func0<Boolean>? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Restoring before super.onLayout keeps the limit fixed even after the listener has added
        // a child.
        if (mMarkMaxCount > 0) {
            //恢复添加展开按钮时记录的最大数量
            setMaxCount(mMarkMaxCount)
        }
        super.onLayout(changed, left, top, right, bottom)
        //展开 按钮的添加
        if (!mHasAddExpandHandler && maxCount < childCount) {
            mMarkMaxCount = maxCount
            mHasAddExpandHandler = true
            addExpandHandlerListener?.invoke()
        }
    }

    fun wordsDelete() {
        resetExpandState()
    }
}
