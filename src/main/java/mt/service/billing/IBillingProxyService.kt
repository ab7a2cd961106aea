/*
 * Extends IBillingService with a provider check, an active-day count and a first-guide check that
 * needs a context.
 */
package mt.service.billing

import android.content.Context
import androidx.annotation.Keep

@Keep
interface IBillingProxyService : IBillingService {
    fun isGooglePlayBilling(): Boolean
    fun getActiveDays(): Int
    fun firstShowGuide(context: Context): Boolean
}
