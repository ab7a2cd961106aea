package com.ai.fly.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A menu of feedback entries; a pick tells its index and text.
 */
class FeedbackDialog(private val activity: Activity, private val entities: List<String>) {

    fun showMenu(onPick: (Int, String) -> Unit) {
        AlertDialog.Builder(activity)
            .setItems(entities.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onPick(which, entities[which])
            }
            .show()
    }
}
