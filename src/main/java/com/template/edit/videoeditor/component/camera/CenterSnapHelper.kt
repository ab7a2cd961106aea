/*
 * Snaps RecyclerView items toward the centre like LinearSnapHelper, but it reaches that class's
 * private centring helpers through reflection. It then shifts the horizontal snap distance by an
 * offset that depends on where the item sits on screen. Vertical distances pass through unchanged.
 * A reflection or cast failure is printed, and the partly filled result is returned instead of
 * being thrown.
 */
package com.template.edit.videoeditor.component.camera

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.util3.DensityUtils
import java.lang.reflect.Method
import kotlin.math.abs

class CenterSnapHelper: LinearSnapHelper() {
    /**
     * Read once when the helper is constructed and reused for every snap calculation after that.
     */
    private val screenWidth = DensityUtils.getScreenWidth()
    private val dip8 = DensityUtils.dipToPx(8F)

    /**
     * Returns the {x, y} pixel distances RecyclerView should scroll to settle on targetView. It
     * always returns an array, never null, and both entries stay 0 if the first reflective lookup
     * fails.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        var out = intArrayOf(0, 0)
        try {
            if (layoutManager.canScrollHorizontally()) {
                // LinearSnapHelper keeps these helpers private, so they are reached by reflection
                val getHorizontalHelper: Method = LinearSnapHelper::class.java
                    .getDeclaredMethod(
                        "getHorizontalHelper", RecyclerView.LayoutManager::class.java
                    )
                getHorizontalHelper.setAccessible(true)
                val horizontalHelper = getHorizontalHelper.invoke(this, layoutManager) as OrientationHelper
                val distanceToCenter: Method = LinearSnapHelper::class.java
                    .getDeclaredMethod(
                        "distanceToCenter",
                        RecyclerView.LayoutManager::class.java,
                        View::class.java,
                        OrientationHelper::class.java
                    )
                distanceToCenter.setAccessible(true)
                val distance = distanceToCenter.invoke(this, layoutManager, targetView, horizontalHelper) as Int
                val locations = IntArray(2)
                targetView.getLocationOnScreen(locations)
                val left = locations[0]
                val right = left + targetView.width
                // Edge distances compare on-screen x coordinates against half the screen width,
                // not against the RecyclerView's own bounds.
                val dLeft: Float = abs(left - screenWidth / 2f)
                val dRight: Float = abs(right - screenWidth / 2f)
                // Example: width 100, distance 20, left edge 30 px left of centre gives dLeft 30,
                // dRight 70, maxD 70 and factor 1.5 - 0.7 = 0.8. With dip8 at 24 the result is 20
                // + 8 - 19.2 = 8.8, truncated to 8. Once distance reaches 1.5 widths the factor is
                // 0 and exactly 8 px is added.
                val maxD: Float = if (dLeft > dRight) dLeft else dRight
                // adjusts the centering distance by an offset scaled with the farther edge's distance from screen center
                out[0] = (distance + (8 - (if (distance >= targetView.width * 1.5f) 0f else 1.5f - maxD / targetView.width) * dip8)).toInt()
            } else {
                out[0] = 0
            }
            if (layoutManager.canScrollVertically() ) {
                val getVerticalHelper: Method = LinearSnapHelper::class.java
                    .getDeclaredMethod("getVerticalHelper", RecyclerView.LayoutManager::class.java)
                getVerticalHelper.setAccessible(true)
                val verticalHelper = getVerticalHelper.invoke(this, layoutManager) as OrientationHelper
                val distanceToCenter: Method = LinearSnapHelper::class.java
                    .getDeclaredMethod(
                        "distanceToCenter",
                        RecyclerView.LayoutManager::class.java,
                        View::class.java,
                        OrientationHelper::class.java
                    )
                distanceToCenter.setAccessible(true)
                val distance = distanceToCenter.invoke(
                    this,
                    layoutManager,
                    targetView,
                    verticalHelper
                ) as Int
                // Vertical snapping keeps the plain centring distance with no extra offset.
                out[1] = distance
            } else {
                out[1] = 0
            }
        } catch (e: Exception) {
            // Catching here keeps whatever out already holds, so a failure in the vertical branch
            // still returns the horizontal value.
            e.printStackTrace()
        }
        return out
    }
}
