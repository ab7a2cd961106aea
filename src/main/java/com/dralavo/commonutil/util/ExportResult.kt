package com.dralavo.commonutil.util

import android.app.Activity
import lib.common.util.keyboard.OnKeyboardShowListener

/**
 * Hears when the soft keyboard of an activity's window comes up or goes away.
 */
abstract class ExportResult(activity: Activity) : OnKeyboardShowListener(activity) {
    abstract fun onVisibilityChanged(visible: Boolean)

    override fun onKeyboardShow(show: Boolean) = onVisibilityChanged(show)
}
