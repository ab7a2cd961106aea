/*
 * Defines a deep-link service that caches deep-link strings, handles launch intents, tracks
 * main-activity creation and exposes payload and tag.
 */
package mt.service.appsflyer

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep

@Keep
interface IDeeplinkService {
    val payload: String
    val tag: String?

    fun init(context: Context)
    fun cacheDeepLink(data: String)

    fun handleLaunchIntent(activity: Activity, intent: Intent?)
    fun setIsMainActivityCreated(created: Boolean)
}
