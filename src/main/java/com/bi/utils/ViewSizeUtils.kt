package com.bi.utils

import android.view.View

/**
 * Sets a view's laid-out width and height in pixels.
 */
object ViewSizeUtils {
    @JvmStatic
    fun setViewSize(view: View?, width: Float, height: Float) {
        val params = view?.layoutParams ?: return
        params.width = width.toInt()
        params.height = height.toInt()
        view.layoutParams = params
    }

    @JvmStatic
    fun setSize(view: View?, width: Float, height: Float) = setViewSize(view, width, height)
}
