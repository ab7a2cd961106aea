package com.dralavo.commonutil.util

import android.content.Context

object AppUtils {

    @JvmStatic
    fun getPackageName(context: Context): String {
        return context.packageName
    }
}
