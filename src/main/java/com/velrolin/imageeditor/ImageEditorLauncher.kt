package com.velrolin.imageeditor

import android.content.Context
import android.content.Intent
import app.davinci.DavinciLauncher
import com.dralavo.davinci.DavinciOption

/**
 * Opens the picture editor; intent is the screen that takes its result.
 */
object ImageEditorLauncher {
    @JvmStatic
    fun launch(context: Context, intent: Intent) {
        val option = DavinciOption()
        option.intent = intent
        option.finishActivityWhenCompleted = true
        DavinciLauncher.start(context, option)
    }
}
