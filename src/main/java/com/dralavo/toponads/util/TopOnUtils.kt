/*
 * Small TopOn helpers: one flattens an ATAdInfo into a string-keyed map for reporting, and one
 * shows the GDPR consent dialog while passing the result to a plain Kotlin callback.
 */
package com.dralavo.toponads.util

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATGDPRConsentDismissListener
import com.anythink.core.api.ATSDK

/**
 * A null receiver still gives a map with NetworkFirmId 0, Ecpm 0 and empty EcpmPrecision and
 * Currency. Extra values are stringified, with null becoming "", and the four fixed keys are
 * written last, so they overwrite extras of the same name.
 */
fun ATAdInfo?.toAdInfoMap(): Map<String, Any> {
    val extras = LinkedHashMap<String, Any>()
    this?.extInfoMap?.forEach { (k, v) ->
        extras[k] = v?.toString() ?: ""
    }
    extras["NetworkFirmId"] = this?.networkFirmId ?: 0
    extras["Ecpm"] = this?.ecpm ?: 0
    extras["EcpmPrecision"] = this?.ecpmPrecision ?: ""
    extras["Currency"] = this?.currency ?: ""
    return extras
}

fun showGdprConsentDialog(activity: Activity, callback: ((Int, String) -> Unit)?) {
    ATSDK.showGDPRConsentDialog(activity) {
        callback.notifyConsentDismiss(it)
    }
}

/**
 * A null callback makes the dismissal a no-op.
 */
private fun ((Int, String) -> Unit)?.notifyConsentDismiss(info: ATGDPRConsentDismissListener.ConsentDismissInfo) {
    this?.invoke(info.dismissType, info.infoMsg)
}
