/*
 * Jumps the pager straight to page 500 without a scroll animation.
 */
package com.template.list.home.playhead

import androidx.viewpager.widget.ViewPager

class CenterPageRunnable(private val pager: ViewPager) : Runnable {
    override fun run() {
        pager.setCurrentItem(500, false)
    }
}
