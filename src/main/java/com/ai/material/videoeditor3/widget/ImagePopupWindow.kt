/*
 * Shows a small popup with crop and replace buttons just above an anchor view. Each tap is
 * forwarded, with a caller-chosen tag, to one listener, and then the popup dismisses itself. The
 * init block inflates the layout through VeServices, wires both buttons, and measures the content
 * once so that show() can read its size. The inherited show methods are overridden to display the
 * popup and then throw, which points callers to show().
 */
package com.ai.material.videoeditor3.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ai.material.videoeditor3.R
import com.yy.bi.videoeditor.interfaces.VeServices

class ImagePopupWindow(context: Context?): PopupWindow(context) {

    var tag: Any? = null
    /**
     * The JvmName keeps this setter from taking the JVM signature
     * setOnClickListener(ActionListener), which the explicit function below already uses.
     */
    @set:JvmName("setActionListener")
    var onClickListener: ActionListener? = null

    interface ActionListener {
        fun onCrop(tag: Any?)
        fun onReplace(tag: Any?)
    }

    /** The popup's two actions as the video input names them: first choose again, second crop. */
    interface OnClickListener {
        fun onFirstClick(item: Any?)
        fun onSecondClick(item: Any?)
    }

    fun setOnClickListener(listener: ActionListener) {
        onClickListener = listener
    }

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = object : ActionListener {
            override fun onCrop(tag: Any?) = listener.onSecondClick(tag)
            override fun onReplace(tag: Any?) = listener.onFirstClick(tag)
        }
    }

    init {
        val inflater = VeServices.instance.getInflater(context)
        val pop = inflater.inflate(R.layout.video_editor_3_img_pop_window, null, false)
        contentView = pop
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))

        pop.findViewById<View>(R.id.pop_window_crop)!!.setOnClickListener {
            onClickListener?.onCrop(tag)
            dismiss()
        }
        pop.findViewById<View>(R.id.pop_window_replace)!!.setOnClickListener {
            onClickListener?.onReplace(tag)
            dismiss()
        }
        // Unspecified specs let the content take its natural size, so measuredWidth and
        // measuredHeight are set before the first show().
        pop.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

    }

    fun show(anchorView: View, tag: Any? = null) {

        // Calling show() without a tag resets the tag to null, so listeners only ever see the tag
        // from the latest show().
        this.tag = tag

        val popupView = contentView

        // 获取 anchorView 在屏幕上的位置
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        // 计算 popupWindow 显示的位置
        val x = location[0]
        // Centers the popup over the anchor with its bottom edge on the anchor's top. For example,
        // an anchor at (100, 500) that is 40 wide, with a 120x60 popup, gives x = 100 - (60 - 20)
        // = 60 and y = 440. super.showAtLocation is called because this class's own override
        // throws.
        val y = location[1]

        // 计算 popupWindow 内容视图的宽度和高度
        val popupWidth = popupView.measuredWidth

        //将PopupWindow定位在View的正上方
        super.showAtLocation(anchorView, Gravity.NO_GRAVITY, x - (popupWidth / 2 - anchorView.width / 2), y - popupView.measuredHeight)

    }

    override fun showAsDropDown(view: View?) {
        super.showAsDropDown(view)
        throw Exception("使用 show() 方法替换")
    }

    override fun showAtLocation(view: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(view, gravity, x, y)
        throw Exception("使用 show() 方法替换")
    }

    override fun showAsDropDown(view: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(view, xoff, yoff)
        throw Exception("使用 show() 方法替换")
    }

    override fun showAsDropDown(view: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(view, xoff, yoff, gravity)
        throw Exception("使用 show() 方法替换")
    }
}
