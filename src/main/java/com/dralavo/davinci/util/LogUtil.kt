package com.dralavo.davinci.util

import android.util.Log
import com.dralavo.davinci.editor.EditorServices

/**
 * The editor's log: lines go to the [com.dralavo.davinci.ErrorLogger] that the editor's option
 * names.
 */
object LogUtil {

    @JvmStatic
    fun error(tag: String, msg: String) {
        EditorServices.getLog()?.log(Log.ERROR, tag, msg)
    }
}
