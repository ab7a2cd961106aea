package com.ai.fly.utils

import android.content.res.Resources
import com.ai.fly.R
import com.dralavo.commonutil.system.RuntimeContext

/**
 * An install that lacks the app's resources (an app bundle copied without its splits) cannot run;
 * the start screen asks the user to reinstall it from the store.
 */
object InstallChecker {

    @JvmStatic
    fun isValid(): Boolean {
        return try {
            RuntimeContext.getApplicationContext().resources.getString(R.string.app_name)
            true
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
