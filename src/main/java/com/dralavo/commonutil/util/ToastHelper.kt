/*
 * Toasts go on the application context from RuntimeContext, not on a screen. Resource ids are
 * turned into text first, and every kind except showLong is shown short.
 */
package com.dralavo.commonutil.util

import android.widget.Toast
import com.dralavo.commonutil.system.RuntimeContext

/**
 * Toasts by kind: info and warnings short, long texts long.
 */
object ToastHelper {
    private fun show(message: String, length: Int) {
        Toast.makeText(RuntimeContext.getApplicationContext(), message, length).show()
    }

    @JvmStatic
    fun showInfo(message: String) = show(message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showInfo(resId: Int) = showInfo(RuntimeContext.getApplicationContext().getString(resId))

    /**
     * An error has no look of its own: it is the same short toast as an info message.
     */
    @JvmStatic
    fun showError(resId: Int) = showInfo(resId)

    @JvmStatic
    fun showWarning(message: String) = show(message, Toast.LENGTH_SHORT)

    /**
     * The only entry that uses LENGTH_LONG.
     */
    @JvmStatic
    fun showLong(message: String) = show(message, Toast.LENGTH_LONG)

    @JvmStatic
    fun showRes(resId: Int) = showInfo(resId)
}
