/*
 * A popup offering crop and replace actions, which shows itself above the anchor view as soon as
 * it is constructed. The init block inflates the layout, wires each button to call clickListener
 * and then dismiss, measures the content and positions it. Because the handlers read clickListener
 * only when tapped, a listener assigned after construction still receives the clicks.
 */
package com.template.edit.videoeditor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.PopupWindow

import com.template.edit.R

class ImagePopWindow(
    context: Context?,
    v: View
) : PopupWindow(
    context
) {
    var clickListener: ImageActionListener? = null

    init {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.ve_img_pop_window, null, false
        )
        contentView = layout
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val crop = layout.findViewById<View>(R.id.pop_window_crop)!!
        val replace = layout.findViewById<View>(R.id.pop_window_replace)!!
        crop.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                clickListener?.onCropClick()
                dismiss()
            }
        })
        replace.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                clickListener?.onReplaceClick()
                dismiss()
            }
        })
        // Unspecified specs let the content report its natural size before it is shown, and the
        // offset below needs that size.
        layout.measure(
            makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Example: an anchor at screen x=300 that is 100 wide, with a popup 200 wide, gives 300 -
        // (100 - 50) = 250.
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val x = location[0]
        // Centered horizontally over the anchor, directly above it
        showAtLocation(v, 0, x - (layout.measuredWidth / 2 - v.width / 2), location[1] - layout.measuredHeight)
    }
    interface ImageActionListener {
        fun onCropClick()
        fun onReplaceClick()
    }
}
