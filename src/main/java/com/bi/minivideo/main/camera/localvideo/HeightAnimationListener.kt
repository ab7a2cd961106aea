/*
 * Drives a view's height from each frame value of an animator.
 */
package com.bi.minivideo.main.camera.localvideo

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class HeightAnimationListener(val params: ViewGroup.LayoutParams,val view: View,fragment: VideoSelectFragment) :ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value must be an Int, as from ValueAnimator.ofInt; reassigning layoutParams
        // makes the view lay out again each frame.
        params.height = animation.getAnimatedValue() as Int
        view.layoutParams = params
    }


}
