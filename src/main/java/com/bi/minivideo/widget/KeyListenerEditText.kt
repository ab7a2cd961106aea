/*
 * An edit text that swallows the back key before the input method sees it and tells one registered
 * listener on each key-down.
 */
package com.bi.minivideo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class KeyListenerEditText : AppCompatEditText {
    private var mListener: KeyPressedListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListener != null && event.action == KeyEvent.ACTION_DOWN) {
                mListener?.onKeyPressed(this)
            }
            // Returning true consumes both the down and the up event of the back key, even with no
            // listener set, so neither the keyboard nor the activity reacts to it.
            true
        } else {
            false
        }
    }

    fun setKeyPressedListener(listener: KeyPressedListener) {
        mListener = listener
    }
}
