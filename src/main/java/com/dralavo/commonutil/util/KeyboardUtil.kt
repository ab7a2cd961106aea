/*
 * Each keyboard call fetches the InputMethodManager from the given activity again, while listener
 * registration goes straight to the library's KeyboardUtils with the same view and listener.
 */
package com.dralavo.commonutil.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import lib.common.util.keyboard.KeyboardUtils

/**
 * Shows and hides the soft keyboard for an input view, and registers keyboard listeners on it.
 */
object KeyboardUtil {
    fun showKeyboard(activity: Activity, view: View) {
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline to show the keyboard.
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(activity: Activity, view: View) {
        // The view's window token names the window whose keyboard is closed, and the flags are 0.
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun addKeyboardListener(view: View, listener: ExportResult) =
        KeyboardUtils.addKeyboardListener(view, listener)

    fun removeKeyboardListener(view: View, listener: ExportResult) =
        KeyboardUtils.removeKeyboardListener(view, listener)

    private fun inputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
