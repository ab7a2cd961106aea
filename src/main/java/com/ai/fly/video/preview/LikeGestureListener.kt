/*
 * Implements the like-gesture listener with empty callbacks: long press returns false, and single
 * or double clicks do nothing.
 */
package com.ai.fly.video.preview

import com.ai.fly.video.widget.LikeGestureMonitorLayout

class LikeGestureListener(): LikeGestureMonitorLayout.OnGestureListener {
    override fun onLongPress(): Boolean {
        return false
    }

    override fun onDoubleClick() {

    }

    override fun onSingleClick() {

    }

}
