/*
 * Displays MaterialBanner items as rows, each showing its text on a rounded left-to-right gradient
 * whose colors are chosen by the row's position, with the pro view hidden.
 */
package com.template.list.home.playhead

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.ai.fly.material.home.bean.MaterialBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.template.list.R

import f.g0.g.DensityUtils

class PlayCompatBannerRecyclerAdapter :
    BaseQuickAdapter<MaterialBanner, BaseViewHolder>(R.layout.layout_play_compat_banner_item) {
    
    // Gradient start/end colors, cycled by item position
    private val colors: Array<IntArray> = arrayOf(
        intArrayOf(Color.parseColor("#FFD25F"), Color.parseColor("#FFB800")),
        intArrayOf(Color.parseColor("#E27D63"), Color.parseColor("#E25049")),
        intArrayOf(Color.parseColor("#7AE5C9"), Color.parseColor("#68CEE0")),
        intArrayOf(Color.parseColor("#526AF0"), Color.parseColor("#6056F5")),
        intArrayOf(Color.parseColor("#8ACDF3"), Color.parseColor("#00D1FF")),
        intArrayOf(Color.parseColor("#E998FA"), Color.parseColor("#B95AEA")),
    )

    /**
     * Runs on every bind, including recycled rows, so all row styling is set here; a null item
     * leaves the text null.
     */
    override fun convert(helper: BaseViewHolder, item: MaterialBanner?) {
        val view = helper.getView<TextView>(R.id.text)
        view?.apply {
            text = item?.text
            // The position wraps over the six pairs, so position 7 gives 7 % 6 = 1, the second
            // pair.
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors[helper.adapterPosition % colors.size])
            gradientDrawable.cornerRadius = DensityUtils.dp2px(10f)
            // A new drawable per bind keeps rows from sharing one mutable background.
            background = gradientDrawable
            val proView = helper.getView<View>(R.id.pro)
            proView?.visibility = View.GONE
        }
    }

}
