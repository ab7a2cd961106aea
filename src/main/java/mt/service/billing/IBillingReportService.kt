/*
 * Exposes the non-null BillingReport held by the billing report service.
 */
package mt.service.billing

import androidx.annotation.Keep

@Keep
interface IBillingReportService {
    val billingReport: BillingReport
}
