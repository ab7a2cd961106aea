package adsdk

import android.content.pm.ApplicationInfo
import com.dralavo.commonutil.system.RuntimeContext

/**
 * The ads module's shared settings.
 */
object AdsSdk {
    /**
     * Ad networks log verbosely only in a debuggable build of the app.
     */
    @JvmStatic
    fun isDebug(): Boolean =
        RuntimeContext.getApplicationContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
