package com.ai.fly.view

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The list of report reasons; the listener hears the chosen reason's index and text.
 */
class ReportDialog(private val context: Context, private val reasons: List<String>) {

    fun show(listener: (Int, String) -> Unit) {
        AlertDialog.Builder(context)
            .setItems(reasons.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                listener(which, reasons[which])
            }
            .show()
    }
}
