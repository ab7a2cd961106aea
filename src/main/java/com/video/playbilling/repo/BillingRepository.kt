/*
 * Keeps the Google Play Billing client and the local billing database in step, and turns Play
 * purchases into local entitlement rows. startDataSourceConnections builds the client and the
 * database handle. When setup reports OK, onBillingSetupFinished loads product details and owned
 * purchases. Purchases from onPurchasesUpdated or queryPurchasesAsync all go through
 * processPurchases on the database thread. That method marks vanished paid items unpaid, records
 * pending ones, checks signatures, stores valid purchases, then consumes or acknowledges them, and
 * the disburse methods write the outcome. playStoreBillingClient is lateinit, so
 * instantiateAndConnectToPlayBillingService or startDataSourceConnections must run before any
 * method that uses it.
 */
package com.video.playbilling.repo

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import com.template.util.AccountIdEncoder
import com.template.util.AppUtils
import com.template.util.Logger
import com.template.util.ServiceLocator
import com.template.util.taskexecutor.YYTaskExecutor
import com.video.playbilling.data.ServiceSkuInfoConfig
import com.video.playbilling.data.SkuConfig
import mt.database.LocalBillingDb
import mt.database.entity.AugmentedSkuDetails
import mt.database.entity.GpPurchase
import mt.service.appsflyer.IDeeplinkService
import mt.service.billing.IAppsFlyerService
import mt.service.billing.IBillingReportService
import mt.service.billing.anno.SubscriptionPeriod
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "BillingRepository"

/**
 * Repository connecting Google Play Billing with the local billing database.
 */
class BillingRepository private constructor(private val application: Context) : PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * Set only by onBillingSetupFinished: true on OK, false on BILLING_UNAVAILABLE, and left
     * unchanged for any other setup code. querySkuDetails does nothing while it is false.
     */
    var billingSupport: Boolean = false

    /**
     * Process-wide singleton built with double-checked locking. The Context from the first
     * getInstance call is the one kept, and Contexts passed later are ignored.
     */
    companion object {
        /**
         * Volatile makes the instance written inside the synchronized block visible to threads
         * that read it on the unsynchronized fast path.
         */
        @Volatile
        private var instance: BillingRepository? = null

        fun getInstance(application: Context) = instance ?: synchronized(this) {
            instance ?: BillingRepository(application).also { instance = it }
        }
    }

    /**
     * Created once by instantiateAndConnectToPlayBillingService. Touching it earlier, as
     * isSubscriptionSupported, connectToPlayBillingService or queryPurchasesAsync do, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Assigned by startDataSourceConnections, or earlier by whichever of the two lazy LiveData
     * getters is read first. Both use the same LocalBillingDb.getInstance call.
     */
    private lateinit var localCacheBillingClient: LocalBillingDb

    /**
     * Working copy of SkuConfig.config, replaced wholesale by updateSkuInfoList. It decides the
     * consumable split, subscription cross-marking, pending handling and the old sku.
     * Copy-on-write lets the database thread iterate it while the list is being replaced.
     */
    private val skuInfoList: CopyOnWriteArrayList<ServiceSkuInfoConfig.SkuInfoConfig.SkuInfo> =
        CopyOnWriteArrayList(SkuConfig.config)

    /**
     * Carries the sku of a pending subscription found by handleUnFinishOrder. A value is posted
     * only while the current value is null, and nothing in this class clears it.
     */
    val pendingOrderLiveData = MutableLiveData<String>()

    /**
     * Opens the database on demand, so observers can read the cached product details before
     * startDataSourceConnections has run.
     */
    val allSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
        if (!::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDb.getInstance(application)
        }
        localCacheBillingClient.skuDetailsDao().getGooglePaySkuDetails()
    }

    /**
     * Paid and unpaid purchase rows. launchBillingFlow reads its current value to find a
     * subscription to replace.
     */
    val purchasedLiveData: LiveData<List<GpPurchase>> by lazy {
        if (!::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDb.getInstance(application)
        }
        localCacheBillingClient.gpPurchaseDao().getPurchases()
    }

    /**
     * Instantiate a new BillingClient instance, and connect to Play Billing.
     */
    fun instantiateAndConnectToPlayBillingService() {
        // Reuses an existing client, so repeated calls only retry the connection.
        // enablePendingPurchases lets PENDING purchases reach processPurchases.
        if (!::playStoreBillingClient.isInitialized) {
            playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
                .enablePendingPurchases().setListener(this).build()
        }
        connectToPlayBillingService()
    }

    /**
     * Checks whether the Play Store supports subscriptions.
     */
    fun isSubscriptionSupported(): Boolean {
        // Returns true only for an OK response. A disconnected service starts a reconnect and
        // still returns false, so the caller skips subscriptions for that round.
        var succeeded = false
        val billingResult = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> Logger.e(
                TAG,
                "isSubscriptionSupported() error: ${billingResult.debugMessage}"
            )
        }
        return succeeded
    }

    /**
     * Starts the connection to Play Billing unless the client is already ready.
     * Returns true if a connection attempt was started.
     */
    fun connectToPlayBillingService(): Boolean {
        Logger.d(TAG, "connectToPlayBillingService")
        // When the client is already ready, nothing happens and false is returned. Otherwise the
        // outcome arrives later in onBillingSetupFinished or onBillingServiceDisconnected on this
        // object.
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * BillingClientStateListener
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Must be set before querySkuDetails, which returns at once while billingSupport
                // is false.
                billingSupport = true
                ServiceLocator.getService(IBillingReportService::class.java)?.billingReport?.spportService(
                    true,
                    null
                )
                Logger.d(TAG, "onBillingSetupFinished successfully")
                // Product details and owned purchases are loaded only after a successful setup.
                // That is also how a queryPurchasesAsync skipped earlier for a client that was not
                // ready gets run again.
                querySkuDetails()
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                billingSupport = false
                ServiceLocator.getService(IBillingReportService::class.java)?.billingReport?.spportService(
                    false,
                    billingResult.debugMessage
                )
                Logger.d(
                    TAG,
                    "billing unavailabe, message = " + billingResult.debugMessage
                )
            }
            else -> Logger.d(
                TAG,
                "billing setup finish, code is " + billingResult.responseCode + ", message = " + billingResult.debugMessage
            )
        }
    }

    /**
     * Handles every purchase that is not a configured consumable in-app item. Only PURCHASED
     * entries are acted on, and PENDING or other states are skipped here. Unacknowledged purchases
     * are sent to Play for acknowledgement. Already-acknowledged ones are written to the database
     * right away on the calling thread, which is the database thread when processPurchases is the
     * caller.
     */
    fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        nonConsumables.forEach { purchase ->
            Logger.d(
                TAG,
                "acknowledgeNonConsumablePurchasesAsync foreach it is $purchase"
            )
            //确认非消耗品.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    // Parses the purchase's own JSON as SkuDetails to obtain the sku, type, price
                    // and subscription period used for reporting.
                    val productInfo = SkuDetails(purchase.originalJson)
                    ServiceLocator.getService(IBillingReportService::class.java)?.billingReport?.confirmBillingStart(
                        productInfo.sku,
                        SubscriptionPeriod.toHiidoData(application, productInfo.subscriptionPeriod),
                        purchase.orderId
                    )
                    Logger.e(
                        TAG,
                        "sku = " + purchase.sku + " has's not acknowledged, wait acknowledg"
                    )
                    // Uses the purchase's developer payload unless an IDeeplinkService is
                    // registered, in which case that service's payload replaces it.
                    var payload = purchase.developerPayload
                    ServiceLocator.getService(IDeeplinkService::class.java)?.let {
                        payload = it.payload
                    }
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder().setPurchaseToken(purchase.purchaseToken)
                        .setDeveloperPayload(payload)
                        .build()
                    // The callback runs later, and each disbursement then moves its database
                    // writes onto the database thread.
                    playStoreBillingClient.acknowledgePurchase(
                        acknowledgePurchaseParams
                    ) { it ->
                        ServiceLocator.getService(IBillingReportService::class.java)
                            ?.billingReport?.confirmBillingResult(
                                productInfo.sku,
                                it.responseCode,
                                it.debugMessage,
                                productInfo.price,
                                SubscriptionPeriod.toHiidoData(
                                    application,
                                    productInfo.subscriptionPeriod
                                ),
                                purchase.orderId
                            )
                        // disburse entitlements
                        Logger.d(
                            TAG,
                            "acknowledgeNonConsumablePurchasesAsync response message is " + it.debugMessage +
                                    ", code = " + it.responseCode
                        )
                        // Any response code other than OK is treated as a failed acknowledgement.
                        when (it.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                Logger.e(
                                    TAG,
                                    "acknowledgeNonConsumablePurchases sku : ${purchase.sku} success"
                                )
                                disburseNonConsumableEntitlement(purchase, true)
                            }
                            else -> {
                                Logger.e(
                                    TAG,
                                    "acknowledgeNonConsumablePurchases sku : ${purchase.sku}failure, code ${it.responseCode}, message = ${it.debugMessage}"
                                )
                                disburseNonConsumableEntitlement(purchase, false)
                            }
                        }
                    }
                } else {
                    // Read only for the log message. The value is whatever the LiveData currently
                    // holds, possibly null.
                    val list = localCacheBillingClient.purchaseDao().getPurchases().value
                    Logger.d(
                        TAG,
                        "sku = " +
                                purchase.sku + " already acknowledged, set payed state is true." +
                                "delete processPurchase from local db. processPurchase order size is " +
                                ": ${list?.size}"
                    )
                    val productInfo = SkuDetails(purchase.originalJson)
                    // Already acknowledged: mark the sku paid, set its product row to (false,
                    // false) and drop the stored purchase, the same writes a successful
                    // acknowledgement makes for an in-app item.
                    localCacheBillingClient.gpPurchaseDao().insertOrUpdate(
                        GpPurchase(purchase.sku, productInfo.type, true)
                    )
                    localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, false, false)
                    localCacheBillingClient.purchaseDao().delete(purchase)
                }
            }
        }
    }

    /**
     * Runs on the database thread. On success it marks the sku paid and removes the stored
     * purchase. For a subscription it also writes every other configured subscription sku with the
     * third flag true. Example: with subscriptions A, B and C configured, buying B writes A and C
     * as (false, true) and B as (false, false). On failure the GpPurchase row is deleted, the
     * product row is set to (false, true), and the stored purchase stays in purchaseDao.
     */
    private fun disburseNonConsumableEntitlement(purchase: Purchase, success: Boolean) {
        YYTaskExecutor.dbThreadExecute {
            if (success) {
                val productItem = SkuDetails(purchase.originalJson)
                localCacheBillingClient.gpPurchaseDao()
                    .insertOrUpdate(GpPurchase(purchase.sku, productItem.type, true))
                if (productItem.type == BillingClient.SkuType.SUBS) {
                    skuInfoList.filter { bean -> bean.sku != purchase.sku && bean.type == BillingClient.SkuType.SUBS }
                        .forEach { info ->
                            localCacheBillingClient.skuDetailsDao()
                                .insertOrUpdate(info.sku, false, true)
                        }
                }
                localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, false, false)
                localCacheBillingClient.purchaseDao().delete(purchase)
                //通知AppFlyers购买成功.
                ServiceLocator.getService(IAppsFlyerService::class.java)?.purchaseSuccess(purchase.orderId)
            } else {
                val productItem = SkuDetails(purchase.originalJson)
                localCacheBillingClient.gpPurchaseDao()
                    .delete(GpPurchase(purchase.sku, productItem.type, false))
                localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, false, true)
            }
        }
    }

    /**
     * Only PURCHASED entries are handled, and other states fall through the when with no action.
     * An acknowledged purchase is recorded at once, and any other purchase is consumed through
     * Play before disbursement.
     */
    private fun handleConsumablePurchasesAsync(consumables: List<Purchase>) {
        Logger.d(TAG, "handleConsumablePurchasesAsync called")
        consumables.forEach { purchase ->
            Logger.d(TAG, "handleConsumablePurchasesAsync foreach it is $purchase")
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (purchase.isAcknowledged) {
                        val list = localCacheBillingClient.purchaseDao().getPurchases().value
                        Logger.e(
                            TAG,
                            "sku = " +
                                    purchase.sku + " already acknowledged, set payed state is " +
                                    "true." + "delete processPurchase from local db. processPurchase order size is" +
                                    " : ${list?.size}"
                        )
                        localCacheBillingClient.gpPurchaseDao().insertOrUpdate(
                            GpPurchase(purchase.sku, BillingClient.SkuType.INAPP, true)
                        )
                        // Consumable rows always use (true, true), whether the purchase was
                        // already acknowledged, consumed successfully, or failed.
                        localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, true, true)
                        localCacheBillingClient.purchaseDao().delete(purchase)
                    } else {
                        Logger.e(
                            TAG,
                            "sku = " + purchase.sku + " has's not acknowledged, wait acknowledg"
                        )
                        var payload = purchase.developerPayload
                        ServiceLocator.getService(IDeeplinkService::class.java)?.let {
                            payload = it.payload
                        }
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .setDeveloperPayload(payload)
                            .build()
                        val productItem = SkuDetails(purchase.originalJson)
                        // Unlike the non-consumable path, the start report passes the report's
                        // biID rather than the purchase's orderId.
                        ServiceLocator.getService(IBillingReportService::class.java)?.billingReport?.let { report ->
                            report.confirmBillingStart(
                                purchase.sku,
                                SubscriptionPeriod.toHiidoData(application, productItem.subscriptionPeriod),
                                report.biID
                            )
                        }
                        // Consuming also acknowledges the purchase with Play, so no separate
                        // acknowledge call is made for consumables.
                        playStoreBillingClient.consumeAsync(consumeParams) { it, _ ->
                            ServiceLocator.getService(IBillingReportService::class.java)
                                ?.billingReport?.confirmBillingResult(
                                    purchase.sku,
                                    it.responseCode,
                                    it.debugMessage,
                                    productItem.price,
                                    SubscriptionPeriod.toHiidoData(
                                        application,
                                        productItem.subscriptionPeriod
                                    ),
                                    purchase.orderId
                                )
                            Logger.e(
                                TAG,
                                "handleConsumablePurchasesAsync consumeAsync, sku = " +
                                        purchase.sku + "responseCode = " + it.responseCode + ", message = " + it.debugMessage
                            )
                            when (it.responseCode) {
                                BillingClient.BillingResponseCode.OK -> {
                                    disburseConsumableEntitlements(purchase, true)
                                }
                                else -> {
                                    disburseConsumableEntitlements(purchase, false)
                                    Logger.e(
                                        TAG,
                                        "sku = " +
                                                purchase.sku + " consumable failure, code = " + it.responseCode
                                                + ", message = " + it.debugMessage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the database thread. Success and failure both set the product row to (true, true).
     * Only success marks the sku paid, deletes the stored purchase and notifies IAppsFlyerService.
     * Failure deletes the GpPurchase row instead.
     */
    private fun disburseConsumableEntitlements(purchase: Purchase, success: Boolean) {
        YYTaskExecutor.dbThreadExecute {
            Logger.e(
                TAG,
                "disburseConsumableEntitlements, sku = ${purchase.sku} success = $success"
            )
            if (success) {
                localCacheBillingClient.gpPurchaseDao().insertOrUpdate(
                    GpPurchase(
                        purchase.sku,
                        BillingClient.SkuType.INAPP,
                        true
                    )
                )
                localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, true, true)
                localCacheBillingClient.purchaseDao().delete(purchase)
                //通知AppFlyers购买成功.
                ServiceLocator.getService(IAppsFlyerService::class.java)?.purchaseSuccess(purchase.orderId)
            } else {
                localCacheBillingClient.gpPurchaseDao().delete(
                    GpPurchase(
                        purchase.sku,
                        BillingClient.SkuType.INAPP,
                        false
                    )
                )
                localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, true, true)
            }
        }
    }

    /**
     * BillingClientStateListener
     */
    override fun onBillingServiceDisconnected() {
        Logger.d(TAG, "onBillingServiceDisconnected")
        // Reconnects at once on every disconnect, with no delay or retry limit.
        connectToPlayBillingService()
    }

    /**
     * Called by the Play Billing Library when new purchases are reported.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Joins the reported skus with "|" for the report. For example, skus a and b give "a|b",
        // and a null or empty list gives "". The report is sent before the response code is
        // examined, so cancellations and errors are reported too.
        var productTypes = ""
        purchases?.forEachIndexed { index, purchase ->
            if (index == 0)
                productTypes += purchase.sku
            else
                productTypes += "|" + purchase.sku
        }
        ServiceLocator.getService(IBillingReportService::class.java)?.billingReport?.onPurchasesUpdated(
            productTypes,
            billingResult.responseCode,
            billingResult.debugMessage
        )
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    // A successful result with a null list is ignored. toSet drops equal
                    // duplicates before processing.
                    processPurchases(purchases.toSet())
                }
            }
            // Cancellation needs no local change beyond the report already sent.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.d(TAG, "item already owned, ${billingResult.debugMessage}")
                // Re-queries owned purchases so the local rows catch up with an item Play says is
                // already owned.
                queryPurchasesAsync()
            }
            else -> {
                Logger.w(TAG, billingResult.debugMessage)
            }
        }
    }


    /**
     * Syncs the local purchase state with the given purchases on the database thread,
     * then hands valid purchases to the consumable and non-consumable handling.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) {
        // The whole body runs on the database thread, so the synchronous DAO calls here and in the
        // handlers it calls stay off the caller's thread.
        YYTaskExecutor.dbThreadExecute {
            val thread = Thread.currentThread()
            Logger.d(
                TAG,
                "processPurchases called, thread = " + thread.id
            )
            val validPurchases = HashSet<Purchase>(purchasesResult.size)
            Logger.d(TAG, "processPurchases newBatch content $purchasesResult")
            // A paid purchase that is no longer reported is marked as expired.
            localCacheBillingClient.gpPurchaseDao().getPurchasesSync().forEach {
                if (!purchasesResult.map { purchase ->
                        purchase.sku
                    }.contains(it.sku)) {
                    if (it.payed) {
                        ServiceLocator.getService(IBillingReportService::class.java)
                            ?.billingReport?.purchaseExpired(it.sku)
                        localCacheBillingClient.gpPurchaseDao().insertOrUpdate(
                            GpPurchase(it.sku, it.type, false)
                        )
                        val skuDetails = localCacheBillingClient.skuDetailsDao().getById(it.sku)
                        localCacheBillingClient.skuDetailsDao().insertOrUpdate(
                            it.sku,
                            skuDetails?.consumables ?: false,
                            true
                        )
                    }
                }
            }
            purchasesResult.forEach { purchase ->
                when (purchase.purchaseState) {
                    // Pending and unspecified purchases are not stored or disbursed. They only
                    // update the sku rows through handleUnFinishOrder and are uploaded for
                    // reporting.
                    Purchase.PurchaseState.PENDING -> {
                        Logger.d(
                            TAG,
                            "Received a pending purchase of SKU: ${purchase.sku}"
                        )
                        handleUnFinishOrder(purchase, purchase.purchaseState)
                        ServiceLocator.getService(IBillingReportService::class.java)
                            ?.billingReport?.uplpadPurchaseInfo(
                                purchase.orderId,
                                purchase.purchaseState,
                                purchase.sku
                            )
                    }
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                        Logger.d(
                            TAG,
                            "Received a unspecified purchase of SKU: ${purchase.sku}"
                        )
                        handleUnFinishOrder(purchase, purchase.purchaseState)
                        ServiceLocator.getService(IBillingReportService::class.java)
                            ?.billingReport?.uplpadPurchaseInfo(
                                purchase.orderId,
                                purchase.purchaseState,
                                purchase.sku
                            )
                    }
                    Purchase.PurchaseState.PURCHASED -> {
                        // Purchases that fail the signature check are logged and dropped, so they
                        // are never stored, consumed or acknowledged.
                        if (isSignatureValid(purchase)) {
                            validPurchases.add(purchase)
                            Logger.d(TAG, "isSignatureValid : true")
                        } else {
                            Logger.d(TAG, "isSignatureValid : false")
                        }
                    }
                }
            }
            // Stored before consuming or acknowledging. The success paths delete these rows
            // afterwards, and the failure paths leave them in place.
            localCacheBillingClient.purchaseDao().insert(*validPurchases.toTypedArray())

            // A purchase counts as consumable only when its sku is configured as INAPP with
            // consumables set. Subscriptions, non-consumable in-app items and skus missing from
            // skuInfoList all take the acknowledge path. Example: a consumable "coins" is
            // consumed, while a subscription "vip" or an unknown sku is acknowledged.
            val (consumables, nonConsumables) = validPurchases.partition {
                skuInfoList.filter { bean -> bean.type == BillingClient.SkuType.INAPP && bean.consumables }
                    .map { skuInfoDetail -> skuInfoDetail.sku }
                    .contains(it.sku)
            }
            Logger.d(TAG, "processPurchases consumables content $consumables")
            Logger.d(
                TAG,
                "processPurchases non-consumables content $nonConsumables"
            )
            // Both calls start on the database thread, and Play's consume and acknowledge results
            // arrive later in their callbacks.
            handleConsumablePurchasesAsync(consumables)
            acknowledgeNonConsumablePurchasesAsync(nonConsumables)
        }
    }

    /**
     * States other than UNSPECIFIED_STATE and PENDING are ignored. For a matching configured sku
     * it writes the product row as (consumables, true) and records the sku as unpaid.
     */
    fun handleUnFinishOrder(purchase: Purchase, state: Int) {
        when (state) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                // Any configured sku matches for an unspecified state, whatever its type.
                val entity = skuInfoList.firstOrNull { it.sku == purchase.sku }
                if (entity != null) {
                    localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, entity.consumables, true)
                    localCacheBillingClient.gpPurchaseDao().insertOrUpdate(GpPurchase(entity.sku, entity.type, false))
                }
            }
            Purchase.PurchaseState.PENDING -> {
                // Only subscription skus match for a pending purchase, so a pending in-app item
                // changes no rows and posts nothing.
                val entity = skuInfoList.firstOrNull {
                    it.sku == purchase.sku && it.type == BillingClient.SkuType.SUBS
                }
                if (entity != null) {
                    localCacheBillingClient.skuDetailsDao().insertOrUpdate(purchase.sku, entity.consumables, true)
                    localCacheBillingClient.gpPurchaseDao().insertOrUpdate(GpPurchase(entity.sku, entity.type, false))
                    // postValue is used because this usually runs on the database thread. Only the
                    // first pending sku is posted while the value is still null.
                    if (pendingOrderLiveData.value == null)
                        pendingOrderLiveData.postValue(purchase.sku)
                }
            }
        }


    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    fun isSignatureValid(purchase: Purchase): Boolean {
        // Delegates to Security.verifyPurchase with the key from Security.getPublicKey, the
        // purchase's original JSON and its signature.
        return Security.verifyPurchase(
            Security.getPublicKey(),
            purchase.originalJson,
            purchase.signature
        )
    }

    /**
     * In order to make purchases, you need the [SkuDetails] for the item you
     * wish to purchase. Queries SkuDetails for the configured in-app and subscription skus
     * when billing is supported.
     */
    fun querySkuDetails() {
        // Returns silently until setup succeeds. onBillingSetupFinished calls this method again
        // once billingSupport is true.
        if (!billingSupport)
            return
        // Builds the sku lists from SkuConfig.config directly, so changes made by
        // updateSkuInfoList do not change which products are queried. One query is made per type
        // because SkuDetailsParams takes a single type.
        val inappSkus = SkuConfig.config.filter { it.type == BillingClient.SkuType.INAPP }.map { it.sku }
        querySkuDetailsAsync(BillingClient.SkuType.INAPP, inappSkus)
        val subsSkuList = SkuConfig.config.filter { it.type == BillingClient.SkuType.SUBS }.map { it.sku }
        querySkuDetailsAsync(BillingClient.SkuType.SUBS, subsSkuList)
    }

    private fun querySkuDetailsAsync(
        @BillingClient.SkuType skuType: String,
        skuList: List<String>
    ) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        Logger.d(TAG, "querySkuDetailsAsync for $skuType")
        playStoreBillingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            when {
                // On failure only a false completion is reported, with no retry, and the cached
                // product rows are left as they are.
                billingResult.responseCode != BillingClient.BillingResponseCode.OK -> {
                    Logger.i(TAG, billingResult.debugMessage)
                    ServiceLocator.getService(IBillingReportService::class.java)
                        ?.billingReport?.requestProductComplate(false, null)
                }
                else -> {
                    ServiceLocator.getService(IBillingReportService::class.java)
                        ?.billingReport?.requestProductComplate(true, null)
                    // The write runs on the database thread. A null or empty result skips it, so
                    // existing cached rows are kept.
                    YYTaskExecutor.dbThreadExecute {
                        if (!skuDetailsList.isNullOrEmpty())
                            localCacheBillingClient
                                .skuDetailsDao()
                                .insertOrUpdate(skuDetailsList)
                    }
                }
            }
        }
    }

    fun startDataSourceConnections() {
        Logger.d(TAG, "startDataSourceConnections")
        // Creates or reuses the client and starts connecting first. The database handle is then
        // assigned, replacing any handle a lazy getter may already have opened.
        instantiateAndConnectToPlayBillingService()
        localCacheBillingClient = LocalBillingDb.getInstance(application)
    }

    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // Rebuilds SkuDetails from the cached JSON so both overloads launch the same flow.
        launchBillingFlow(activity, SkuDetails(augmentedSkuDetails.originalJson))
    }

    /**
     * Starts the purchase flow for the given product. A paid subscription from the configured
     * subscription skus is passed as the old sku.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        // Ends up as the last paid configured subscription in purchasedLiveData's current value,
        // or null when there is none or the LiveData holds no value yet. Example: with "vip_month"
        // paid, launching "vip_year" passes "vip_month" as the old sku.
        var oldSku: String? = null
        purchasedLiveData.value?.forEach { payedItem ->
            if (payedItem.payed && skuInfoList.filter { it.type == BillingClient.SkuType.SUBS }
                    .map { it.sku }
                    .contains(payedItem.sku))
                oldSku = payedItem.sku
        }
        // The account id comes from AccountIdEncoder applied to AppUtils.getImsi().
        val obfuscatedAccountId = AccountIdEncoder.encode(AppUtils.getImsi())
        val billingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setOldSku(oldSku)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build()
        // The outcome is delivered to onPurchasesUpdated rather than returned here.
        playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Clear data from local db.
     */
    fun deleteAllSkuDetailsAsync() {
        // Runs on the database thread, so callers are not blocked by the delete.
        YYTaskExecutor.dbThreadExecute {
            localCacheBillingClient.skuDetailsDao().deleteGooglePayProduct()
        }
    }

    /**
     * After the list is replaced, purchases are queried again so the expiry pass and the
     * consumable split use the new configuration.
     */
    fun updateSkuInfoList(list: List<ServiceSkuInfoConfig.SkuInfoConfig.SkuInfo>) {
        skuInfoList.clear()
        skuInfoList.addAll(list)
        queryPurchasesAsync()
        ServiceLocator.getService(IBillingReportService::class.java)?.billingReport?.requestProduct()
    }

    /**
     * Queries the owned in-app and, if supported, subscription purchases and processes them.
     */
    fun queryPurchasesAsync() {
        // Returns early while the client is not ready. The successful setup callback calls this
        // method again.
        if (!playStoreBillingClient.isReady) {
            Logger.e(
                TAG,
                "waiting billing setup finish.will auto queryPurchasesAsync again."
            )
            return
        }
        Logger.d(TAG, "queryPurchasesAsync called")
        // Owned in-app and subscription purchases are merged into one set so processPurchases sees
        // the full owned state in a single batch.
        val types = HashSet<Purchase>()
        val resultINAPP = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        Logger.d(
            TAG,
            "queryPurchasesAsync INAPP results: " + resultINAPP.purchasesList?.size
        )
        resultINAPP.purchasesList?.also { types.addAll(it) }
        // This check can also start a reconnect. In that case subscriptions are skipped for this
        // call.
        if (isSubscriptionSupported()) {
            val resultSUBS = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
            resultSUBS.purchasesList?.also { types.addAll(it) }
            Logger.d(
                TAG,
                "queryPurchasesAsync SUBS results: " + resultSUBS.purchasesList?.size
            )
        }
        // Processed even when empty. An empty set makes the expiry pass mark every stored paid sku
        // unpaid.
        processPurchases(types)
    }
}
