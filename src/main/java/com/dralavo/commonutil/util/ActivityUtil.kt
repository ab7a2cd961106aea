package com.dralavo.commonutil.util

import android.app.Activity

object ActivityUtil {

    /**
     * Called just before an activity finishes: hides its soft keyboard so that it does not linger
     * over the previous screen.
     */
    @JvmStatic
    fun beforeFinish(activity: Activity) {
        ActivityUtils.hideKeyboard(activity)
    }
}
