package com.dralavo.commonutil.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtil {

    /**
     * Called just before an activity finishes: hides its soft keyboard so that it does not linger
     * over the previous screen.
     */
    @JvmStatic
    fun beforeFinish(activity: Activity) {
        ActivityUtils.hideKeyboard(activity)
    }

    /**
     * The activity behind [context], unwrapping context wrappers; null when there is none.
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }
}
