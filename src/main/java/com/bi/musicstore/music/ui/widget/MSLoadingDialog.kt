package com.bi.musicstore.music.ui.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner shown while the store loads; back cancels it.
 */
class MSLoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
    }
}
