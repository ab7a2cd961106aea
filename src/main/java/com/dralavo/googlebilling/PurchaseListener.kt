package com.dralavo.googlebilling

import com.android.billingclient.api.Purchase

/**
 * Told of each purchase update of the billing client: its response code and the purchases, null
 * when the update carries none.
 */
fun interface PurchaseListener {
    fun onPurchasesUpdated(code: Int, purchases: List<Purchase>?)
}
