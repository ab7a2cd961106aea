/*
 * Marks the Play billing service as a plain IBillingService with nothing added.
 */
package mt.service.billing

import androidx.annotation.Keep

@Keep
interface IPlayBillingService : IBillingService
