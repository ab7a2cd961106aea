/*
 * Lets callers set the message and button labels by string resource and hear both buttons through
 * one listener as 0 or 1. Each button's lambda reads the listener only when tapped, so setListener
 * may come before or after the button setters.
 */
package com.ai.fly.view

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A message with a cancel and a confirm button; the listener hears which = 0 for cancel and 1 for
 * confirm.
 */
class ConfirmDialog(context: Context) : AlertDialog(context) {
    private var listener: DialogInterface.OnClickListener? = null

    fun setNegativeText(@StringRes text: Int) {
        // The platform's own button index is dropped and 0 is sent instead; with no listener set,
        // this class passes the tap on to nobody.
        setButton(BUTTON_NEGATIVE, context.getString(text)) { dialog, _ -> listener?.onClick(dialog, 0) }
    }

    fun setPositiveText(@StringRes text: Int) {
        setButton(BUTTON_POSITIVE, context.getString(text)) { dialog, _ -> listener?.onClick(dialog, 1) }
    }

    fun setMessage(@StringRes message: Int) {
        setMessage(context.getString(message))
    }

    /**
     * Same as setMessage(Int).
     */
    fun setMessageText(@StringRes message: Int) = setMessage(message)

    fun showDialog() = show()

    fun setListener(listener: DialogInterface.OnClickListener) {
        this.listener = listener
    }

    fun setOnButtonClickListener(listener: DialogInterface.OnClickListener) = setListener(listener)
}
