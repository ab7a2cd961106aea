package com.ai.fly.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ai.fly.R

/**
 * The template editor's top bar: a back button, the template's name, the feedback menu button and
 * the pro-action entry that the screen shows or hides.
 */
class MaterialEditToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Toolbar(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.material_edit_toolbar, this)
    }

    fun showActionProView(show: Boolean) {
        findViewById<View>(R.id.actionProView)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
