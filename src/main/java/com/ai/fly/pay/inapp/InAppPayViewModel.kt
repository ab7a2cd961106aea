/*
 * Runs a single Google Play in-app purchase and reports how it went. startConnection must be
 * called first. It builds the BillingClient, registers onPurchasesUpdated as the purchase listener
 * and, once setup finishes, consumes any owned purchase that matches sku before posting
 * billingSetupResult. querySkuDetails then fetches one product and opens the purchase flow. A
 * successful purchase that matches sku is sent for server verification, whose reply posts
 * payResult and then consumes the purchase. The sku, goodsId and goodsType fields are shared state
 * that purchase matching, the verification request and every statistics event read.
 */
package com.ai.fly.pay.inapp

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.GooglePurchase
import com.ai.fly.base.wup.VF.VerifyPurchaseReq
import com.ai.fly.base.wup.VF.VerifyPurchaseRsp
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.util.network.NetworkUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import tv.athena.core.axis.Axis
import shared.common.network.api.core.ApiResponse
import java.util.ArrayList

class InAppPayViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Purchases are matched by comparing this field with joinNames of their skus; disconnect
     * clears it, so later callbacks match nothing.
     */
    var sku: String? = null
    var goodsId: Long = 0
    var goodsType = 0
    /**
     * Only written here: set to true by the disconnect callback and back to false after a setup
     * that returns response code 0.
     */
    private var serviceDisconnected = false
    val payResult = MutableLiveData<PayResult>()
    /**
     * Every billing method reads this, so calling one before startConnection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    val billingSetupResult = MutableLiveData<BillingSetupResult>()
    /**
     * Built on first verification; the !! throws if no CommonService is registered with Axis.
     */
    private val payCheckApi by lazy {
        Axis.service<CommonService>()!!.getRetrofit(ServerApiType.WUP).create(PayVerifyPurchaseApi::class.java)
    }

    private val gpGoodsApi by lazy {
        Axis.service<CommonService>()!!.getRetrofit(ServerApiType.PHP).create(SubGoodsApi::class.java)
    }

    /**
     * Every update is reported before it is examined. With code 0 and a list, only the first
     * purchase matching sku is verified, and no result is posted if none match. Any other code
     * goes to billingSetupResult, so a user cancel (code 1) posts "fail:1".
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        reportPurchaseResult(billingResult)
        val billingStatus = billingResult.responseCode
        if (billingStatus == 0 && purchases != null) {
            val purchase = purchases.find { purchase ->
                sku == joinNames(purchase.skus)
            }
            if (purchase != null) {
                sendVerifyRequest(purchase)
                val state = purchase.purchaseState.toString()
                StatisticsAgent.getInstance().reportEvent("BillingPurchaseStatus", state)
            }
        } else {
            billingSetupResult.postValue(BillingSetupResult(false, "fail:$billingStatus"))
        }
    }

    private fun onVerifyResponse(purchase: Purchase?, result: CallResult<ApiResponse<VerifyPurchaseRsp>>) {
        // A missing response or body gives a null code, which is reported as -925; nothing is
        // posted and nothing is consumed in that case.
        when (val resultCode = result.data?.code) {
            null -> {
                reportVerifyResult(-925)
            }
            else -> {
                reportVerifyResult(resultCode)
                // A negative code is a failure carrying the server's sMsg. A non-negative code
                // with a null body posts nothing.
                if (resultCode < 0) {
                    val msg = "fail:${result.data?.data?.sMsg}"
                    payResult.postValue(PayResult(false, msg))
                } else {
                    if (result.data?.data != null) {
                        payResult.postValue(PayResult(true, "success"))
                    }
                }
                // Consumption follows any non-null code, including failures, so the purchase is
                // consumed whatever the verification result.
                if (purchase != null) {
                    consumePurchase(purchase!!)
                }
            }
        }
    }

    /**
     * The purchase token is not used; the consume code is logged under the "setupCode:" label.
     */
    private fun logConsumeAfterVerify(billingResult: BillingResult, purchaseToken: String) {
        val evName = "BillingConsumeAfterVerifyPurchase"
        val responseCode: Int = billingResult.responseCode
        StatisticsAgent.getInstance().reportEvent(evName, "setupCode:$responseCode")
    }

    /**
     * Consuming the purchase lets the same in-app product be bought again.
     */
    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            logConsumeAfterVerify(billingResult, purchaseToken)
        }
    }

    fun disconnect() {
        billingClient.endConnection()
        sku = null
    }

    /**
     * A null billingResult is reported as the text "null" for code; price is always "none".
     */
    fun reportPurchaseResult(billingResult: BillingResult?) {
        val map = hashMapOf<String, String?>()
        map["code"] = billingResult?.responseCode.toString()
        map["sku"] = sku
        map["price"] = "none"
        map["net"] = NetworkUtil.getNetType()
        map["goodsId"] = "$goodsId"
        map["goodsType"] = "$goodsType"
        // An empty country is sent when CommonService is missing.
        map["country"] = Axis.service<CommonService>()?.getCountry() ?: ""
        StatisticsAgent.getInstance().reportEventWithParams("BillingPurchaseResult", "", map)
    }

    /**
     * Carries the same fields as the purchase report, minus price.
     */
    private fun reportVerifyResult(code: Int) {
        val map = hashMapOf<String, String?>()
        map["code"] = code.toString()
        map["sku"] = sku
        map["net"] = NetworkUtil.getNetType()
        map["goodsId"] = "$goodsId"
        map["goodsType"] = "$goodsType"
        map["country"] = Axis.service<CommonService>()?.getCountry() ?: ""
        StatisticsAgent.getInstance().reportEventWithParams("BillingVerifyPurchaseResult", "", map)
    }

    /**
     * Each call replaces billingClient with a new client that has pending purchases enabled.
     */
    fun startConnection() {
        billingClient = BillingClient.newBuilder(getApplication<Application>())
            .setListener { billingResult, purchases -> onPurchasesUpdated(billingResult, purchases) }
            .enablePendingPurchases()
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val setupCode = billingResult.responseCode
                StatisticsAgent.getInstance().reportEvent("BillingSetupResult", "setupCode:$setupCode")
                when (setupCode) {
                    0 -> {
                        serviceDisconnected = false
                        // Reads the purchases the client already holds for the INAPP type,
                        // synchronously, without a callback.
                        val queryPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                        // If owned purchases exist but none match sku, nothing is consumed and no
                        // setup result is posted.
                        if (!queryPurchasesResult.purchasesList.isNullOrEmpty()) {
                            // Consume an owned purchase that matches the current sku
                            queryPurchasesResult.purchasesList?.let {
                                it.find { purchase ->
                                    sku == joinNames(purchase.skus)
                                }?.let {
                                    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
                                    // Setup is only reported as successful after the leftover
                                    // matching purchase is consumed, so the same product can be
                                    // bought again.
                                    billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                                        StatisticsAgent.getInstance().reportEvent("BillingSetupConsumeAsync", "setupCode:" + billingResult.responseCode)
                                        when (val resultCode = billingResult.responseCode) {
                                            0 -> {
                                                billingSetupResult.postValue(BillingSetupResult(true, "success:$resultCode"))
                                            }
                                            else -> {
                                                billingSetupResult.postValue(BillingSetupResult(false, "fail:$resultCode"))
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            billingSetupResult.postValue(BillingSetupResult(true, "success:$setupCode"))
                        }
                    }
                    else -> {
                        billingSetupResult.postValue(BillingSetupResult(false, "fail:$setupCode"))
                    }
                }
            }

            // Only sets the flag; nothing here reconnects.
            override fun onBillingServiceDisconnected() {
                serviceDisconnected = true
            }
        })
    }

    /**
     * The parameter is used only for the query. Matching the purchase later uses the sku field,
     * which the caller must set to the same value.
     */
    fun querySkuDetails(sku: String, activity: Activity) {
        val skuList = ArrayList<String>()
        skuList.add(sku)
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            onSkuDetailsResponse(activity, billingResult, skuDetailsList)
        }
    }

    private fun onSkuDetailsResponse(
        activity: Activity,
        billingResult: BillingResult,
        skuDetails: MutableList<SkuDetails>?
    ) {
        StatisticsAgent.getInstance().reportEvent("BillingQuerySkuDetails", "setupCode:" + billingResult.responseCode)
        // Codes other than 0 are only logged; no LiveData is updated.
        when (billingResult.responseCode) {
            0 -> {
                // Process the result.
                if (skuDetails != null && skuDetails.size > 0) {
                    // Only the first returned product is used, since one sku was asked for.
                    val details: SkuDetails? =
                        skuDetails.get(0)
                    if (details != null) {
                        launchBillingFlow(activity, details)
                    }
                }
            }
        }

    }

    private fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // The returned result is ignored; the outcome arrives later through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, billingFlowParams)
        StatisticsAgent.getInstance().onEvent("BillingStartPayFlow")
    }

    private fun verifyPurchase2(req: VerifyPurchaseReq, purchase: Purchase?) {
        // The purchase is passed through so onVerifyResponse can consume it once the server
        // answers.
        newCall(payCheckApi.verifyPurchase(req)) { result -> onVerifyResponse(purchase, result) }
    }

    private fun sendVerifyRequest(purchase: Purchase) {
        // Identifies the user and the goods being verified, using the goodsId and goodsType fields
        // that were set before the purchase.
        val req = VerifyPurchaseReq()
        req.tId = Axis.service<CommonService>()?.getUserId()
        req.lGoodsId = goodsId
        req.iGoodsType = goodsType
        var data = GooglePurchase()
        data.sPackageName = com.dralavo.commonutil.util.AppUtils.getPackageName(RuntimeContext.getContext());
        data.sPurchaseToken = purchase.purchaseToken
        // Uses the same joined form of the skus as the sku matching in onPurchasesUpdated.
        data.sProductId = joinNames(purchase.skus)
        req.tGgPurchase = data
        verifyPurchase2(req, purchase)
    }

    /**
     * Posted only by onVerifyResponse, with msg "success" or "fail:" followed by the server
     * message.
     */
    data class PayResult(var success: Boolean, var msg: String?)

    /**
     * Messages are "success:" or "fail:" followed by a billing response code; purchase failures
     * reuse this type.
     */
    data class BillingSetupResult(var success: Boolean, var msg: String?)
}
