/*
 * Contract a startup task calls to hand control back to its chain.
 */
package com.ai.fly.biz.startup

import android.app.Activity

interface StartupCallback {

    fun onChainFinished(activity: Activity?)
}
