package adsdk

import android.content.Context
import android.content.pm.ApplicationInfo
import com.dralavo.ad.config.AdConfigHolder
import com.dralavo.ad.config.AdEventReporter
import com.dralavo.commonutil.system.RuntimeContext

/**
 * The ads module's shared settings: the context and event reporter that the host app configures
 * through AdConfigHolder.
 */
object AdsSdk {
    /**
     * Ad networks log verbosely only in a debuggable build of the app.
     */
    @JvmStatic
    fun isDebug(): Boolean =
        RuntimeContext.getApplicationContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun appContext(): Context? = AdConfigHolder.getContext()

    fun logger(): AdEventReporter? = AdConfigHolder.getEventReporter()
}
