/*
 * A dialog built in code: a vertical layout holds the message above a horizontal bar whose max is
 * 100, so setProgress takes a percentage.
 */
package com.bi.musicstore.music.ui.widget

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A message over a bar of 0 to 100, shown while music is cut or uploaded.
 */
class MSProgressDialog(context: Context) : Dialog(context) {
    private val messageTv = TextView(context)
    /**
     * The horizontal style draws a bar that setProgress fills, not a spinner.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressBar.max = 100
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(40, 40, 40, 40)
        root.addView(messageTv)
        root.addView(progressBar)
        setContentView(root)
    }

    fun setMessage(message: String) {
        messageTv.text = message
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }
}
