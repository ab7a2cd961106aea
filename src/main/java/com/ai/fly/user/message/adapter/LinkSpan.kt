/*
 * Draws a clickable text span in a fixed blue with no underline, and applies the base link style
 * first so these two settings override it.
 */
package com.ai.fly.user.message.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#3897EE")
        ds.isUnderlineText = false
    }
}
