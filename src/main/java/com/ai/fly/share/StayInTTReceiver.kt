package com.ai.fly.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dralavo.log.Logger

/**
 * Hears that a video shared to TikTok was kept there (the user chose to stay in TikTok), while a
 * video screen that shares to it is open.
 */
class StayInTTReceiver : BroadcastReceiver() {

    var stayedInTikTok = false
        private set

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ACTION_STAY_IN_TT) {
            stayedInTikTok = true
            Logger.info("StayInTTReceiver", "stayed in TikTok after sharing")
        }
    }

    companion object {
        const val ACTION_STAY_IN_TT = "com.ai.fly.share.action.STAY_IN_TT"

        @JvmStatic
        val filter: IntentFilter
            get() = intentFilter()

        @JvmStatic
        fun intentFilter() = IntentFilter(ACTION_STAY_IN_TT)
    }
}
