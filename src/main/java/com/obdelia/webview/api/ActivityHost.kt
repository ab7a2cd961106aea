/*
 * Gives JS API modules the hosting activity and a way to finish it with a result code.
 */
package com.obdelia.webview.api

import android.app.Activity

interface ActivityHost {
    fun finishWithResult(resultCode: Int)

    val activity : Activity
}
