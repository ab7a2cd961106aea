/*
 * Caches the screen and window widths in pixels and uses the screen width to decide whether a
 * horizontal coordinate lies near a side edge. initBounds must run before isOutOfBounds; until
 * then both bounds are 0, so every nonzero x counts as out of bounds.
 */
package com.obdelia.luluchatchannel.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager

object ScreenUtil {

    var windowWidthPixels = 0
    var screenWidth = 0

    var minBound = 0
    var maxBound = 0

    fun dpToPx(context: Context, dp: Float):Int {
        // Adding 0.5 before truncating rounds half up for non-negative values: 3dp at density 2.75
        // gives 8.25 + 0.5, truncated to 8.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getDisplay(context: Context): Display? {
        val windowManager = if (context is Activity){
            context.windowManager
        }else {
            context.getSystemService(
                Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager?.defaultDisplay
    }

    fun getScreenWidth(context: Context):Int {
        // Zero means not yet measured; once the width is positive, the cached value is returned
        // even when another context is passed.
        screenWidth.let { if (it > 0) return it }

        val display = getDisplay(context)
        if (display != null) {
            val size = Point()
            display.getRealSize(size)
            this.screenWidth = size.x
        }
        if (screenWidth <= 0) {
            screenWidth = getWindowWidth(context)
        }
        return screenWidth
    }

    fun getWindowWidth(context: Context): Int {
        windowWidthPixels.let { if (it > 0) return it }

        val displayMetrics = context.resources.displayMetrics
        windowWidthPixels = displayMetrics.widthPixels
        return windowWidthPixels
    }

    fun isOutOfBounds(sensorX: Float): Boolean {
        return sensorX < minBound || sensorX > maxBound
    }

    fun initBounds(context: Context) {
        if (minBound == 0) {
            minBound = 10
            // With a 1080-pixel screen the bounds become 10 and 1070.
            maxBound = getScreenWidth(context) - minBound
        }
    }
}
