/*
 * Adds to the push callback a hook reporting whether an Intent was handled.
 */
package com.midaza.push.processor

import android.content.Intent
import com.yy.pushsvc.bridge.IPushCallback

interface PushIntentHandler: IPushCallback {

    fun handleIntent(intent: Intent): Boolean
}
