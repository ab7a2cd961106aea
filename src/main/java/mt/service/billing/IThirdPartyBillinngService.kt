/*
 * Extends IBillingService with a check for whether third-party payment is available.
 */
package mt.service.billing

import androidx.annotation.Keep

@Keep
interface IThirdPartyBillinngService : IBillingService {
    fun canThirdPartyPay(): Boolean
}
