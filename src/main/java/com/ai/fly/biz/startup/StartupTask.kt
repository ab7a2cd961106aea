/*
 * One unit of startup work; the next task runs only after it calls listener.onChainFinished.
 */
package com.ai.fly.biz.startup

import android.app.Activity

interface StartupTask {

    fun run(activity: Activity?, listener: StartupCallback)
}
