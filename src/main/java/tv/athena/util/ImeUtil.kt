package tv.athena.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object ImeUtil {

    /**
     * Focuses [view] and shows the soft keyboard for it.
     */
    @JvmStatic
    fun showIME(activity: Activity, view: View) {
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the soft keyboard from [view]'s window; nothing happens without a view.
     */
    @JvmStatic
    fun hideIME(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the soft keyboard for [view] after [delayMs] milliseconds.
     */
    @JvmStatic
    fun showIMEDelay(activity: Activity, view: View, delayMs: Long) {
        view.postDelayed({ showIME(activity, view) }, delayMs)
    }
}
