/*
 * Wraps the GoogleBilling singleton for a screen: each public method starts an asynchronous
 * billing call, and its callbacks post the outcome to one of the LiveData fields for the UI to
 * observe. A single purchase listener is registered in init and removed in onCleared, so purchase
 * updates reach purchaseResult only while this ViewModel is alive. Acknowledge and consume calls
 * are sent one per purchase, and a per-call counter or map decides when to post one combined
 * result for the whole list. bizLabel is shared by every statistics event, so setBizLabel should
 * be called before the queries it is meant to tag.
 */
package com.ai.fly.pay.inapp.subscribe

import android.app.Activity
import android.app.Application
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ai.fly.pay.inapp.joinNames
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.googlebilling.GoogleBilling
import com.dralavo.googlebilling.PurchaseListener
import billingresult.PurchaseUpdate
import billingresult.PurchasesResult
import billingresult.SkuDetailsResult
import kotlin.jvm.internal.Ref
import logger.AppLogger
import com.dralavo.commonutil.util.statistics.StatisticsAgent as StatsReporter

/**
 * Google instation 支付 ViewModel
 */
class SubPayViewModel(application: Application) : BaseAndroidViewModel(application){

    private val logTag: String = "SubscribeViewModel"

    /**
     * 记录当前支付交互过程的业务标签
     * @see setBizLabel
     */
    private var bizLabel: String = ""

    /**
     * 支付结果
     */
    val purchaseResult = MutableLiveData<PurchaseUpdate>()

    /**
     * 自动确认交易结果
     * @see acknowledgePurchases
     */
    val acknowledgeResult = MutableLiveData<PurchasesResult>()

    /**
     * 自动发货结果
     * @see consumePurchases
     */
    val consumeResult = MutableLiveData<PurchasesResult>()

    /**
     * setup 自动查询订单结果，与 [acknowledgeResult] 、[consumeResult] 返回同样结果，区别在于：
     * @see acknowledgePurchases、[consumePurchases] 用户触发，内部会更新 [acknowledgeResult]、[consumeResult]
     * [purchasesResult] 由 [queryPurchases] 更新
     */
    val purchasesResult = MutableLiveData<PurchasesResult>()

    /**
     * sku 详情查询结果
     * @see querySkuDetails
     */
    val skuDetailsResult = MutableLiveData<SkuDetailsResult>()

    /**
     * Lazy so the same instance is passed to addPurchaseListener and removePurchaseListener, which
     * lets onCleared unregister exactly what init registered.
     */
    private val purchaseListener: PurchaseListener by lazy {
        PurchaseListener { code: Int, purchases: List<Purchase>? ->
            AppLogger.info(
                logTag,
                "onPurchasesUpdated:" + joinNames(purchases?.firstOrNull()?.skus)
            )
            // The message is left empty here; the purchase list, which may be null, is passed
            // through unchanged.
            purchaseResult.postValue(PurchaseUpdate(code, "", purchases))
        }
    }

    /**
     * Runs once per ViewModel; the listener stays attached to the singleton until onCleared.
     */
    init {
        GoogleBilling.getInstance().init(RuntimeContext.getContext())
        GoogleBilling.getInstance().addPurchaseListener(purchaseListener)
    }

    /**
     * 开始支付
     * @param activity 调起支付界面的页面实例
     * @param skuDetails sku 详情
     *
     * @see purchaseResult 等待 observe
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
        // This callback posts a PurchaseUpdate with a null purchase list; in this class purchase
        // lists reach purchaseResult only through purchaseListener.
        GoogleBilling.getInstance().launchPurchase(activity, skuDetails) { code, msg ->
            purchaseResult.postValue(PurchaseUpdate(code, msg, null))
        }
    }


    /**
     * 查询 sku 详情
     * @param skuIdList sku 列表
     * @param skuType sku 类型，　[BillingClient.SkuType]
     *
     * @see skuDetailsResult 等待 observe
     */
    fun querySkuDetails(skuIdList: List<String>, skuType: String) {
        GoogleBilling.getInstance().querySkuDetails(skuIdList, skuType, { list ->
            AppLogger.info(
                logTag,
                "query sku detail successfully"
            )
            // Code 0 marks success, and skuType is echoed back so an observer can tell which query
            // a result belongs to.
            skuDetailsResult.postValue(SkuDetailsResult(skuType, 0, "success", list))
            // bizLabel is empty unless setBizLabel was called earlier.
            StatsReporter.getInstance().onEvent(
                "BillingQuerySkuDetails", bizLabel,
                hashMapOf("result" to "Success")
            )
        }, { code, msg ->
            AppLogger.info(
                logTag,
                "Failed to get sku list. $msg($code)"
            )
            // On failure the billing code is kept but the list is null, so observers must check
            // the code before reading details.
            skuDetailsResult.postValue(SkuDetailsResult(skuType, code, "Failed", null))
            StatsReporter.getInstance().onEvent(
                "BillingQuerySkuDetails", bizLabel,
                hashMapOf("result" to "Failed($code)")
            )
        })
    }


    /**
     * 设置当前支付交互过程的业务标签，用于埋点分析
     * @see bizLabel
     */
    fun setBizLabel(bizLabel: String){
        this.bizLabel = bizLabel
    }


    /**
     * 查询到已购商品后进行确认处理
     * @see acknowledgeResult 等待 observe
     */
    fun acknowledgePurchases(purchases: List<Purchase>?) {
        // A null or empty list returns without posting, so acknowledgeResult observers get no
        // update in that case.
        if (purchases.isNullOrEmpty()) return
        // A mutable holder is needed because the counter is changed inside lambdas that run later,
        // once per acknowledge callback.
        var result = Ref.IntRef()
        var alreadyAck = true
        for (purchase in purchases) {
            if (!purchase.isAcknowledged){
                AppLogger.info(
                    this.logTag,
                    "start acknowledge purchase on result. " + joinNames(purchase.skus)
                )
                // Any purchase still needing acknowledgement stops the immediate post at the end
                // of the method.
                alreadyAck = false
                GoogleBilling.getInstance().acknowledgePurchase(purchase.purchaseToken, { billingResult ->
                    AppLogger.info(
                        this.logTag,
                        "acknowledge purchase success on result. $billingResult"
                    )
                    // Example: with three unacknowledged purchases, the third callback brings the
                    // count to 3, which equals purchases.size and triggers the post.
                    result.element += 1
                    if (result.element == purchases.size){
                        acknowledgeResult.postValue(
                                PurchasesResult(
                                        0,
                                        "success",
                                        result.element,
                                        purchases
                                )
                        )
                    }
                    StatsReporter.getInstance().onEvent(
                        "BillingGlobalAcknowledge", bizLabel,
                        hashMapOf("result" to "Success")
                    )
                }, { code, msg ->
                    AppLogger.info(
                        this.logTag,
                        "acknowledge purchase failed on result. $msg($code)"
                    )
                    // A failed acknowledge is counted the same as a success, so the final post
                    // still carries code 0 and "success".
                    result.element += 1
                    if (result.element == purchases.size){
                        acknowledgeResult.postValue(PurchasesResult(0,"success", result.element, purchases))
                    }
                    // Failure events also name the purchase's skus, unlike the success event.
                    StatsReporter.getInstance().onEvent(
                        "BillingGlobalAcknowledge", bizLabel,
                        hashMapOf("result" to "Failed($code)," + joinNames(purchase.skus))
                    )
                })
            }
        }
        // Reached right after the loop has sent its requests; it posts only when every purchase
        // was already acknowledged, using code 10086 and the full list size.
        if (alreadyAck) {
            acknowledgeResult.postValue(
                    PurchasesResult(
                            10086,
                            "success",
                            purchases.size,
                            purchases))
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Detaches from the singleton so it no longer calls back into this cleared ViewModel.
        GoogleBilling.getInstance().removePurchaseListener(purchaseListener)
    }


    /**
     * 查询已购商品并确认处理
     * @param skyType 对应的购买类型，订阅或者消费( [BillingClient.SkuType] )
     *
     * @see purchasesResult 等待 observe
     * @see acknowledgePurchases
     */
    fun queryPurchases(skyType: String){
        GoogleBilling.getInstance().queryPurchases(skyType, { list ->
            StatsReporter.getInstance().onEvent(
                "BillingQueryPurchases", bizLabel,
                hashMapOf("result" to "Success")
            )
            // A null or empty query result posts code 10086 with count 0 and returns at once.
            if (list.isNullOrEmpty()) {
                purchasesResult.postValue(
                        PurchasesResult(
                                10086,
                                "success",
                                0,
                                list
                        )
                )
                // Leaves only the success lambda, not queryPurchases itself.
                return@queryPurchases
            }
            var count = 0
            var alreadyAck = true
            for (purchase in list){
                if (!purchase.isAcknowledged) {
                    alreadyAck = false
                    AppLogger.info(
                        this.logTag,
                        "start acknowledge purchase on result. "  + joinNames(purchase.skus)
                    )
                    GoogleBilling.getInstance().acknowledgePurchase(purchase.purchaseToken, {
                        AppLogger.info(
                            this.logTag,
                            "acknowledge purchase success on result. $it"
                        )
                        // Pre-increment: with a list of 2, the second success makes count 2 and
                        // posts code 0 with the full size.
                        if (++count == list.size) {
                            purchasesResult.value = PurchasesResult(0, "success", list.size, list)
                        }
                        StatsReporter.getInstance().onEvent(
                            "BillingSetupAcknowledge", bizLabel,
                            hashMapOf("result" to "Success")
                        )
                    }, { code, msg ->
                        AppLogger.info(
                            this.logTag,
                            "acknowledge purchase failed on result. $msg($code)"
                        )
                        // Post-increment posts the count before this failure is added: if the
                        // first of two fails, it posts -10086 with 0 and count becomes 1.
                        purchasesResult.value = PurchasesResult(-10086, "fail", count++, list)
                        StatsReporter.getInstance().onEvent(
                            "BillingSetupAcknowledge", bizLabel,
                            hashMapOf("result" to "Failed($code)")
                        )
                    })
                }
            }
            // Unlike acknowledgePurchases, the all-acknowledged case here posts code 0 rather than
            // 10086.
            if (alreadyAck) {
                purchasesResult.postValue(
                        PurchasesResult(
                                0,
                                "success",
                                list.size,
                                list
                        )
                )
            }
        }, { code, msg ->
            purchasesResult.postValue(
                    PurchasesResult(
                            code,
                            msg,
                            0,
                            null
                    )
            )
            // Only the query failure is reported as a failed BillingQueryPurchases event;
            // acknowledge outcomes use BillingSetupAcknowledge.
            StatsReporter.getInstance().onEvent(
                "BillingQueryPurchases", bizLabel,
                hashMapOf("result" to "Failed($code)")
            )
        })
    }

    /**
     * 消费结果及发货
     * @see consumeResult 等待 observe
     */
    fun consumePurchases(purchases: List<Purchase>?){
        // Nothing is posted for a null or empty list.
        if (purchases.isNullOrEmpty()){
            return
        }
        // Records each purchase's outcome, true for consumed and false for failed, so
        // checkAllConsumed can tell when every callback has come in.
        val consumeMap = ArrayMap<Purchase, Boolean>()
        for (purchase in purchases){
            GoogleBilling.getInstance().consumePurchase(purchase.purchaseToken, {
                AppLogger.debug(
                    logTag,
                    "consumeCurrentPurchase success $it"
                )
                consumeMap[purchase] = true
                // Each callback rechecks the map, so only the last one to arrive can post.
                this.checkAllConsumed(consumeMap, purchases.size)
            },{ code, msg ->
                AppLogger.debug(
                    logTag,
                    "consumeCurrentPurchase error $code , $msg"
                )
                consumeMap[purchase] = false
                this.checkAllConsumed(consumeMap, purchases.size)
            })
        }
    }


    /**
     * 检查全部个数是否处理完毕
     * @see consumePurchases
     */
    private fun checkAllConsumed(consumeMap: ArrayMap<Purchase, Boolean>, totalNum: Int) {
        // Returns until the map holds an entry for every purchase in the request.
        if (consumeMap.size != totalNum) {
            return
        }
        for (consumeResult in consumeMap.keys) {
            // A single failed consume stops the post, so consumeResult is updated only when every
            // purchase succeeds.
            if (consumeMap[consumeResult] == false) {
                return
            }
        }
        // The list is built from the map keys rather than the caller's list, so it may not follow
        // the input order.
        consumeResult.postValue(PurchasesResult(0,"success", totalNum, consumeMap.keys.toList()))
    }



}
