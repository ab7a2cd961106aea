// Stand-in for the billing library's result types (package billingresult, not served by any
// registry): plain holders of what the billing calls answered.
package billingresult

import com.android.billingclient.api.SkuDetails

/**
 * A sku details query's answer for one sku type: a code (0 on success), a message and the details.
 */
data class SkuDetailsResult(val skuType: String, val code: Int, val msg: String?, val skuDetailsList: List<SkuDetails>?)
