/*
 * An AlertDialog set up entirely in init, so the title, the message and an OK button that
 * dismisses it are all in place before show().
 */
package com.ai.fly.settings.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.ai.fly.settings.R

/**
 * Tells the user how to reach the team.
 */
class ContactUsDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle(R.string.setting_contact_us)
        setMessage(context.getString(R.string.setting_contact_us_msg))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
