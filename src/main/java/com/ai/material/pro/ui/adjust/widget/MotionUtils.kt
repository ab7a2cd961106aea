package com.ai.material.pro.ui.adjust.widget

import android.view.MotionEvent
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Touch geometry of the adjust layers. Angles are in degrees; a "k" is the direction of the line
 * between the first two fingers, which calcAngle(k1, k2) turns into the rotation between them.
 */
class MotionUtils {
    companion object {
        fun calcDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float = hypot(x2 - x1, y2 - y1)

        // the distance between the first two fingers
        fun calcDistance(event: MotionEvent): Float = calcDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1))

        fun calcK(event: MotionEvent): Float =
            Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()

        // from k1 to k2, the short way round: within (-180, 180]
        fun calcAngle(k1: Float, k2: Float): Float {
            var angle = (k2 - k1) % 360
            if (angle > 180) angle -= 360
            if (angle <= -180) angle += 360
            return angle
        }

        // the turn about (centerX, centerY) from the point (x1, y1) to the point (x2, y2)
        fun calcAngle(centerX: Float, centerY: Float, x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val k1 = Math.toDegrees(atan2((y1 - centerY).toDouble(), (x1 - centerX).toDouble())).toFloat()
            val k2 = Math.toDegrees(atan2((y2 - centerY).toDouble(), (x2 - centerX).toDouble())).toFloat()
            return calcAngle(k1, k2)
        }
    }
}
