/*
 * A small popup that shows itself 6dp above the anchor view as soon as it is constructed. Tapping
 * its root view forwards to clickListener and closes the popup. The listener is looked up only
 * when the view is tapped, so assigning it after construction still works.
 */
package com.template.edit.videoeditor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.template.edit.R

import foundation.common.utils.DensityUtils

class RecordPopWindow(context: Context?, v: View) :
    PopupWindow(context) {
    var clickListener: RecordActionListener? = null

    interface RecordActionListener {
        fun onRootClick()
    }

    init {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.ve_record_pop_window, null,
            false
        )
        contentView = layout
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val root = layout.findViewById<View>(R.id.pop_window_root)!!
        root.setOnClickListener {
            clickListener?.onRootClick()
            dismiss()
        }

        // Measuring first gives measuredWidth and measuredHeight values for the position maths
        // below.
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // Example: an anchor at y=800 with a popup 60 tall gives 800 - 60 - dp2px(6) as the top.
        val x = location[0]
        // Centered horizontally over the anchor, 6dp above it
        showAtLocation(
            v,
            0,
            x - (layout.measuredWidth / 2 - v.width / 2),
            location[1] - layout.measuredHeight - DensityUtils.dp2px(6f)
        )
    }
}
