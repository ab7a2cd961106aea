// Stand-in for the billing library's result types (package billingresult, not served by any
// registry): plain holders of what the billing calls answered.
package billingresult

import com.android.billingclient.api.Purchase

/**
 * The result of handling purchases: a code and message, how many were handled, and the purchases.
 */
data class PurchasesResult(val code: Int, val msg: String?, val count: Int, val purchases: List<Purchase>?)
