/*
 * Callback that receives the EditText where a key press happened.
 */
package com.bi.minivideo.widget

import android.widget.EditText

/**
 *　Description: 监听键盘事件
 */
interface KeyPressedListener {

    fun onKeyPressed(editText: EditText)
}
