package com.ai.fly.biz.widget

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ai.fly.R

/**
 * Offers to take the watermark off a result: the negative button watches a rewarded ad, the
 * positive one subscribes. The listener hears the dialog and which button.
 */
class WatermarkDelDialog(context: Context) : AlertDialog(context) {

    init {
        setMessage(context.getString(R.string.watermark_del_message))
    }

    fun setBtnClickListener(listener: (DialogInterface, Int) -> Unit) {
        setButton(BUTTON_NEGATIVE, context.getString(R.string.watermark_del_watch_ad)) { dialog, which -> listener(dialog, which) }
        setButton(BUTTON_POSITIVE, context.getString(R.string.watermark_del_subscribe)) { dialog, which -> listener(dialog, which) }
    }
}
