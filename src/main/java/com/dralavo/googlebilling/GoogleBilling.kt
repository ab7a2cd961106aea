package com.dralavo.googlebilling

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one Play Billing client. Each request first connects the client; a request that can't
 * connect, or that the store refuses, answers its failure callback with the store's code and message.
 * Purchase updates go to every listener added.
 */
class GoogleBilling private constructor() : PurchasesUpdatedListener {

    private var client: BillingClient? = null
    private val purchaseListeners = CopyOnWriteArrayList<PurchaseListener>()

    fun init(context: Context) {
        if (client == null) {
            client = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()
        }
    }

    fun addPurchaseListener(listener: PurchaseListener) {
        purchaseListeners.addIfAbsent(listener)
    }

    fun removePurchaseListener(listener: PurchaseListener) {
        purchaseListeners.remove(listener)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        for (listener in purchaseListeners) {
            listener.onPurchasesUpdated(billingResult.responseCode, purchases)
        }
    }

    fun launchPurchase(activity: Activity, skuDetails: SkuDetails, onFail: (Int, String) -> Unit) {
        connect(onFail) {
            val result = it.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                onFail(result.responseCode, result.debugMessage)
            }
        }
    }

    fun querySkuDetails(skuIds: List<String>, skuType: String, onSuccess: (List<SkuDetails>?) -> Unit, onFail: (Int, String) -> Unit) {
        connect(onFail) {
            val params = SkuDetailsParams.newBuilder().setSkusList(skuIds).setType(skuType).build()
            it.querySkuDetailsAsync(params) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onSuccess(list) else onFail(result.responseCode, result.debugMessage)
            }
        }
    }

    fun queryPurchases(skuType: String, onSuccess: (List<Purchase>?) -> Unit, onFail: (Int, String) -> Unit) {
        connect(onFail) {
            val result = it.queryPurchases(skuType)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onSuccess(result.purchasesList) else onFail(result.responseCode, "query purchases failed")
        }
    }

    /**
     * onSuccess gets the acknowledged purchase's token.
     */
    fun acknowledgePurchase(purchaseToken: String, onSuccess: (String) -> Unit, onFail: (Int, String) -> Unit) {
        connect(onFail) {
            it.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onSuccess(purchaseToken) else onFail(result.responseCode, result.debugMessage)
            }
        }
    }

    /**
     * onSuccess gets the consumed purchase's token.
     */
    fun consumePurchase(purchaseToken: String, onSuccess: (String) -> Unit, onFail: (Int, String) -> Unit) {
        connect(onFail) {
            it.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()) { result, token ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onSuccess(token) else onFail(result.responseCode, result.debugMessage)
            }
        }
    }

    private fun connect(onFail: (Int, String) -> Unit, request: (BillingClient) -> Unit) {
        val billingClient = client
        if (billingClient == null) {
            onFail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing client not initialized")
            return
        }
        if (billingClient.isReady) {
            request(billingClient)
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    request(billingClient)
                } else {
                    onFail(billingResult.responseCode, billingResult.debugMessage)
                }
            }

            override fun onBillingServiceDisconnected() {
                onFail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing service disconnected")
            }
        })
    }

    companion object {
        private val instance = GoogleBilling()

        @JvmStatic
        fun getInstance(): GoogleBilling = instance
    }
}
