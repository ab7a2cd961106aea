/*
 * Sends every edit of the region field to CommonService.setDebugCountry, trimmed of leading and
 * trailing spaces and control characters, and subscribes to the result; does nothing if the
 * service is absent.
 */
package com.ai.fly.settings

import android.text.Editable
import android.text.TextWatcher

import com.ai.fly.base.service.CommonService

import tv.athena.core.axis.Axis

class RegionTextWatcher: TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Axis.getService(CommonService::class.java)?.apply {
            setDebugCountry(s.toString().trim { it <= ' ' }).subscribe()
        }
    }
}
