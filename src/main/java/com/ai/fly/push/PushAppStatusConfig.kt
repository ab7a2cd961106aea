/*
 * Reports the switch as enabled only while the app is in the background, as flagged by
 * BaseApplication.
 */
package com.ai.fly.push

import com.ai.fly.base.BaseApplication
import com.dralavo.commonutil.system.RuntimeContext
import com.melvirex.vfly.config.SwitchConfig

class PushAppStatusConfig : SwitchConfig {
    override fun isEnabled(): Boolean {
        // A context of any other type, or null, fails this check and yields false.
        if (RuntimeContext.getContext() is BaseApplication) {
            val context = RuntimeContext.getContext();
            return (context as BaseApplication).appIsBackGround
        }

        return false;
    }

    override fun getRetryCount(): Int {
        return 24 * 60 * 60 // 24 hour
    }

    override fun isSilent(): Boolean {
        return false
    }

}
