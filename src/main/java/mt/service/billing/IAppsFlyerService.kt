/*
 * Defines an analytics reporting service. It is initialised with a context and reports named
 * events with optional values. It signals billing, page, click, launch and purchase moments, and
 * exposes active-day and daily-launch counts.
 */
package mt.service.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep

@Keep
interface IAppsFlyerService {
    fun init(context: Context)
    fun reportAppsFlyer(eventName: String, eventValue: Map<String, Any>?)

    fun playBilliingEnabled(support: Boolean)

    fun playBilliingPage();

    fun clickMakeVideo()
    fun handleLaunchIntent(activity: Activity, intent: Intent?)
    val activeDays: Int
    val todayLaunchTimes: Int
    fun confirmClick();
    fun itemClick();
    fun openMainPage();
    fun purchaseSuccess(oid: String)

    class Placeholder
}
