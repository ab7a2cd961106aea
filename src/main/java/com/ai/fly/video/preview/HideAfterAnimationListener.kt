/*
 * Hides the assigned view (GONE) once an animation ends; view is lateinit, so set it before the
 * animation finishes.
 */
package com.ai.fly.video.preview

import android.view.View
import android.view.animation.Animation

class HideAfterAnimationListener : Animation.AnimationListener {
    lateinit var view: View
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
