/*
 * Inflates the ad tip layout as a view with no parent, and returns null when no context is given.
 * The caller must attach the view.
 */
package com.dralavo.overseaads.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dralavo.overseaads.R

object AdTipViewFactory {

    @SuppressLint("InflateParams")
    fun createAdTipView(context: Context?): View? {
        return if (context == null) {
            null
        } else LayoutInflater.from(context).inflate(R.layout.view_ad_tip, null)
    }

}
