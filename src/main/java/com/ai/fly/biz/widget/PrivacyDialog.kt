/*
 * Wires its buttons in onCreate; the listener is read only at click time, so it may be set before
 * or after the dialog is shown, and with none a click does nothing.
 */
package com.ai.fly.biz.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.ai.fly.R

/**
 * Asks the user to accept the privacy policy; the buttons report BUTTON_POSITIVE (agree) and
 * BUTTON_NEGATIVE (disagree) to the listener.
 */
class PrivacyDialog(context: Context) : Dialog(context) {

    private var listener: DialogInterface.OnClickListener? = null

    fun setBtnClickListener(listener: DialogInterface.OnClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        // Makes the links in the policy text open when tapped.
        findViewById<TextView>(R.id.privacy_content)?.movementMethod = LinkMovementMethod.getInstance()
        // The dialog does not close itself; the listener decides what follows.
        findViewById<TextView>(R.id.privacy_agree)?.setOnClickListener {
            listener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        findViewById<TextView>(R.id.privacy_disagree)?.setOnClickListener {
            listener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}
