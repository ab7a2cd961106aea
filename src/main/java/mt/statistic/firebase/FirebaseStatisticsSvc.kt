/*
 * Sends statistic events to Firebase Analytics. Every overload funnels into logEvent, which tags
 * each bundle with the Hiido device id under "hdid" before logging. The pause, resume and page
 * hooks do nothing.
 */
package mt.statistic.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.dralavo.commonutil.system.RuntimeContext
import com.template.util.statistic.IStatistic
import com.template.util.hiido.HiidoManager

class FirebaseStatisticsSvc(val context: Context) : IStatistic {
    /**
     * Lazy, so the Firebase instance is fetched from the constructor's context only when the first
     * event is logged.
     */
    private val mFirebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    private fun appendHidoDeviceId(bundle: Bundle): Bundle {
        bundle.putString("hdid", HiidoManager.getHiidoId())
        return bundle
    }

    private fun logEvent(key: String, bundle: Bundle?) {
        // A missing bundle becomes an empty one so "hdid" is still attached; a passed bundle is
        // changed in place.
        val b = bundle ?: Bundle()
        appendHidoDeviceId(b)
        mFirebaseAnalytics.logEvent(key, b)
    }

    override fun onEvent(key: String) {
        // The application context is passed along, but the receiving overload ignores it.
        onEvent(RuntimeContext.getApplicationContext(), key)
    }

    override fun onEvent(context: Context?, key: String) {
        logEvent(key, null)
    }

    override fun hiidoOnPause(pageId: String?) {
    }

    override fun onEvent(key: String, event: String?) {
        onEvent(RuntimeContext.getApplicationContext(), key, event)
    }

    override fun onEvent(key: String, label: String?, eventMap: java.util.HashMap<String, String>?) {
        val bundle = Bundle()
        if (eventMap != null && eventMap.size > 0) {
            for (entry in eventMap.entries) {
                bundle.putString(entry.key, entry.value)
            }
        }
        // For example, key "Share" with a null label logs "biugoShare_", with the map entries as
        // string parameters.
        logEvent("biugo${key}_${label?:""}", bundle)
    }

    override fun onEvent(context: Context?, key: String, content: String?) {
        val bundle = Bundle()
        // The event carries its text under the single parameter "content", even when content is
        // null.
        bundle.putString("content", content)
        logEvent(key, bundle)
    }

    override fun hiidoOnResume(uid: Int, pageId: String?) {
    }

    override fun onPause(context: Context?) {
    }

    override fun onResume(context: Context?) {
    }
}
