package com.dralavo.log

import android.util.Log

object TagLogger {

    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message ?: "null")
    }
}
