/*
 * Broadcast receiver that turns the refresh alarm's broadcast into a RefreshConfigEvent posted on
 * Sly, so listeners refetch config; intents with any other action are only logged.
 */
package tv.athena.config.manager.trigger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import tv.athena.config.manager.event.RefreshConfigEvent
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog

class RefreshConfigReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        KLog.verbose("AppConfig", "Receive intent: $intent")
        if (REFRESH_ACTION == intent.action) {
            Sly.postMessage(RefreshConfigEvent())
        }
    }

    companion object {
        /**
         * Action of the intent that RefreshConfigTimer puts in its alarm's PendingIntent, so both
         * sides must share this constant.
         */
        const val REFRESH_ACTION = "action.com.duowan.config.refresh"
    }
}
