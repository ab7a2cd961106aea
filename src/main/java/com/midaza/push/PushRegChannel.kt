/*
 * Registration channel listener that only logs each reported token type and token value.
 */
package com.midaza.push

import com.yy.pushsvc.IRegistChannel
import tv.athena.klog.api.KLog

class PushRegChannel:IRegistChannel{
    val tag = "PushRegistChannel"
    override fun onRegToken(type: String?, token: String?) {
        KLog.info("$tag","type:$type token:$token")
    }
}
