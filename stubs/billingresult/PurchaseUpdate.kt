// Stand-in for the billing library's result types (package billingresult, not served by any
// registry): plain holders of what the billing calls answered.
package billingresult

import com.android.billingclient.api.Purchase

/**
 * A purchase update: the store's code and message, and the purchases it carries, if any.
 */
data class PurchaseUpdate(val code: Int, val msg: String?, val purchases: List<Purchase>?)
