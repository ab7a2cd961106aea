package com.velrolin.imageeditor

import android.content.Context
import android.content.Intent
import imageeditor.davinci.DavinciLauncher

/**
 * Opens the picture editor, set up as the app's DavinciLauncher sets it; intent is the screen that
 * takes its result.
 */
object ImageEditorLauncher {
    @JvmStatic
    fun launch(context: Context, intent: Intent) {
        DavinciLauncher.launchEditor(context, intent)
    }
}
