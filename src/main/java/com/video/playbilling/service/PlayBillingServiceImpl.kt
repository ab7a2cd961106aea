/*
 * Exposes Play billing to the app through IPlayBillingService, backed by a BillingRepository
 * instance. init(Context) connects the repository and builds derived LiveData: configured SKU
 * details, a readiness flag from those details and a purchased flag from purchase records. The
 * getters and purchase methods read these lateinit fields, so init(Context) must run first.
 * Purchase and navigation entry points go through checkSubscribable, which shows a toast and
 * refuses when offline, already purchased, unsupported or not ready. A one-shot remote config
 * listener swaps the SKU set and reloads, and purchase changes are kept as began and ended
 * timestamps in preferences.
 */
package com.video.playbilling.service

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.alibaba.android.arouter.launcher.ARouter
import com.template.util.BasicConfig
import com.template.util.DateUtils
import com.template.util.RuntimeContext
import com.template.util.TimeUtils
import com.template.util.pref.CommonPref
import com.video.playbilling.R
import com.video.playbilling.data.SkuConfig
import com.video.playbilling.repo.BillingRepository
import com.video.playbilling.ui.PendingSubscriptionDialog
import com.android.billingclient.api.SkuDetails
import java.util.ArrayList
import mt.database.LocalBillingDb
import mt.database.entity.AugmentedSkuDetails
import mt.database.entity.GpPurchase
import mt.service.billing.BillingIntent
import mt.service.billing.IPlayBillingService
import mt.service.billing.anno.SubscriptionPeriod
import playlib.common.util.helper.BillingLogger
import tv.athena.annotation.ServiceRegister
import tv.athena.config.manager.AppConfig
import tv.athena.config.remote.listener.ConfigListener
import tv.athena.core.axis.AxisLifecycle
import tv.athena.util.NetworkUtils
import tv.athena.logging.api.Logger

@ServiceRegister(serviceInterface = IPlayBillingService::class)
class PlayBillingServiceImpl : IPlayBillingService, AxisLifecycle {

    /**
     * Deferred because gpPurchaseLiveData is only assigned in init(Context); the first read of
     * purchasedLiveData must come after that assignment or the lateinit access throws.
     */
    private val purchasedLiveDataLazy = lazy { Transformations.map(gpPurchaseLiveData, PayedPurchaseFilter) }

    private lateinit var billingRepository: BillingRepository
    private lateinit var allSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>>
    private lateinit var pendingOrderLiveData: LiveData<String>
    private lateinit var isReadyLiveData: LiveData<Boolean>
    private lateinit var gpPurchaseLiveData: LiveData<List<GpPurchase>>

    override fun init() {}

    override fun unInit() {}

    override fun init(application: Context) {
        // Repeated init calls skip setup and only rerun countActiveDay, so the repository
        // connection and the forever observer are created once.
        if (!::billingRepository.isInitialized) {
            LocalBillingDb.getInstance(application)
            BillingLogger.info("PlayBillingServiceImpl", "init PlayBillingServiceImpl")
            billingRepository = BillingRepository.getInstance(application)
            billingRepository.startDataSourceConnections()
            pendingOrderLiveData = billingRepository.pendingOrderLiveData
            allSkuDetailsListLiveData = Transformations.map(
                billingRepository.allSkuDetailsListLiveData,
                ConfiguredSkuFilter
            )
            // Chained on the filtered list, so readiness means a configured SKU has details with
            // originalJson, not just any SKU.
            isReadyLiveData = Transformations.map(allSkuDetailsListLiveData, OriginalJsonFilter)
            gpPurchaseLiveData = billingRepository.purchasedLiveData
            // Record when the subscription became active or ended
            purchasedLiveData.observeForever { purchased ->
                purchased?.apply { recordActiveState(this) }
            }
            // Reload SKUs and purchases once the remote config arrives, then stop listening
            AppConfig.registerKeyChangeNotify(
                "shell_billing_config",
                object : ConfigListener {
                    // Only a non-empty value is applied, after which the listener removes itself,
                    // so later changes are not applied; empty values leave it registered.
                    override fun keyChanged(valuse: String) {
                        if (valuse.isNotEmpty()) {
                            Logger.log("PlayBillingServiceImpl", "query again")
                            SkuConfig.updateConfig(valuse)
                            clearBillingData()
                            queryPurchasesAsync()
                            refreshRepository()
                            Logger.log(
                                "PlayBillingServiceImpl",
                                "get config from remote, config update value : $valuse"
                            )
                            AppConfig.unregisterKeyChangeNotify("shell_billing_config", this)
                        }
                    }
                })
        }
        countActiveDay()
    }

    /**
     * Requests SKU details from the repository again; the config listener calls this after
     * swapping the config.
     */
    fun refreshRepository() {
        billingRepository.querySkuDetails()
    }

    /**
     * Uses the application context for any toast checkSubscribable shows.
     */
    override fun canPay(): Boolean {
        return checkSubscribable(BasicConfig.getInstance().appContext)
    }

    override fun getAugmentedSkuDetailsLiveData(): LiveData<List<AugmentedSkuDetails>> = allSkuDetailsListLiveData

    override fun getIsReadyLiveData(): LiveData<Boolean> = isReadyLiveData

    override fun getIsPurchasedLiveData(): LiveData<Boolean> = purchasedLiveData

    override fun getSubscriptionPolicy(context: Context): String {
        // Stays empty when the list has no value yet, no SKU with originalJson matches
        // SkuConfig.selectSku, or the match is an in-app product.
        var result = ""
        allSkuDetailsListLiveData.value?.apply {
            val listTemp = ArrayList<AugmentedSkuDetails>()
            this.forEach {
                if (!it.originalJson.isNullOrEmpty() && SkuConfig.selectSku == it.sku) {
                    listTemp.add(it)
                }
            }
            listTemp.elementAtOrNull(0)?.let { skuDetails ->
                val productItem = SkuDetails(skuDetails.originalJson)
                if (productItem.type == "inapp") {
                    return result
                }
                // Any period containing M, such as P1M or P6M, takes the monthly text; anything
                // else, such as P1Y, takes the yearly text; price and localized period follow.
                result = when {
                    productItem.subscriptionPeriod.contains("M") ->
                        context.getString(R.string.sub_detail_month_1) + productItem.price +
                            SubscriptionPeriod.toString(context, productItem.subscriptionPeriod)
                    else -> context.getString(R.string.sub_detail_year_1) + productItem.price +
                        SubscriptionPeriod.toString(context, productItem.subscriptionPeriod)
                }
            }
        }
        return result
    }

    override fun gotoSubActivity(context: Context, billingIntent: BillingIntent): Boolean {
        if (!checkSubscribable(context)) {
            Logger.log("PlayBillingServiceImpl", "support = false")
            return false
        } else {
            ARouter.getInstance().build("/billing/subcription").withParcelable("parcelableExtend", billingIntent)
                .navigation(context)
            return true
        }
    }

    override fun isBillingSupport(): Boolean = billingRepository.billingSupport

    /**
     * Reads the cached value, which is false until the purchase filter has produced one.
     */
    override fun isPurchased(): Boolean = purchasedLiveData.value ?: false

    /**
     * isReadyLiveData is a mapped LiveData that only recomputes while it has an active observer,
     * so this reads false unless something observes it.
     */
    override fun isReady(): Boolean = isReadyLiveData.value ?: false

    /**
     * Navigates without checkSubscribable, so there is no network, purchase or readiness check and
     * no toast.
     */
    override fun justGotoSubActivity(activity: Activity, billingIntent: BillingIntent): Boolean {
        ARouter.getInstance().build("/billing/subcription").withParcelable("parcelableExtend", billingIntent)
            .navigation(activity)
        return true
    }

    override fun makePurchase(activity: FragmentActivity, billingIntent: BillingIntent): Boolean {
        var finalSku: AugmentedSkuDetails? = null
        if (!checkSubscribable(activity)) return false
        allSkuDetailsListLiveData.value?.apply {
            val listTemp = ArrayList<AugmentedSkuDetails>()
            this.forEach {
                if (it.sku == billingIntent.sku) {
                    listTemp.add(it)
                }
            }
            finalSku = listTemp.elementAtOrNull(0)
        }
        // When the SKU list has no value or no entry matches billingIntent.sku, no billing flow
        // starts, yet true is still returned because the checks passed.
        finalSku?.let {
            billingRepository.launchBillingFlow(activity, it)
        }
        return true
    }

    override fun pendingOrderLiveData(): LiveData<String> = pendingOrderLiveData

    override fun queryPurchasesAsync() {
        // Passes the whole current SkuConfig.config to the repository; the config listener calls
        // this after swapping the config.
        billingRepository.updateSkuInfoList(SkuConfig.config)
    }

    override fun showPendingDialog(activity: FragmentActivity, sku: String) {
        PendingSubscriptionDialog().showDialog(activity, sku)
    }

    private fun countActiveDay() {
        val context = RuntimeContext.getApplicationContext()
        val date = CommonPref.instance().getInt(context.getString(R.string.playbilling_active_date), 0)
        if (date > 0) {
            val lastDate = CommonPref.instance()
                .getString(context.getString(R.string.playbilling_last_active_date), "")
            val nowDate = TimeUtils.nowDate()
            if (nowDate != lastDate) {
                CommonPref.instance().put(context.getString(R.string.playbilling_active_date), nowDate)
                CommonPref.instance()
                    .putInt(context.getString(R.string.playbilling_last_active_date), date + 1)
            }
        }
    }

    private fun recordActiveState(isPayed: Boolean) {
        val context = RuntimeContext.getApplicationContext()
        context?.apply {
            val beganActiveState =
                CommonPref.instance().getString(getString(R.string.playbilling_active_began_date))
            val endedActiveState =
                CommonPref.instance().getString(getString(R.string.playbilling_active_ended_date))

            val nowDateString: String = DateUtils.dateToString(
                DateUtils.getNowDate(),
                "yyyy-MM-dd HH:mm:ss"
            )

            // Writes the began timestamp the first time a paid state is seen with none stored, and
            // the ended timestamp the first time an unpaid state follows a stored start; once both
            // exist neither changes, so a later repurchase keeps the first pair.
            when {
                isPayed && null == beganActiveState -> {
                    CommonPref.instance()
                        .putString(getString(R.string.playbilling_active_began_date), nowDateString)
                }
                !isPayed && null != beganActiveState && null == endedActiveState -> {
                    CommonPref.instance()
                        .putString(getString(R.string.playbilling_active_ended_date), nowDateString)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Checks run in this order and the first failure decides the toast: offline, already purchased
     * (shown as success), billing unsupported, then not ready; the last two share one message.
     */
    private fun checkSubscribable(context: Context): Boolean {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show()
            return false
        } else if (isPurchased()) {
            Toast.makeText(context, R.string.sub_success, Toast.LENGTH_SHORT).show()
            return false
        } else if (!isBillingSupport()) {
            Toast.makeText(context, R.string.sub_purchase_error_toast, Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (!isReady()) {
            Toast.makeText(context, R.string.sub_purchase_error_toast, Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }

    /**
     * Called from the config listener before SKU details are requested again.
     */
    fun clearBillingData() {
        billingRepository.deleteAllSkuDetailsAsync()
    }

    /**
     * Delegates to the lazy map, so the value comes from PayedPurchaseFilter over
     * gpPurchaseLiveData; the forever observer set in init keeps it active, so isPurchased() sees
     * current values.
     */
    private val purchasedLiveData: LiveData<Boolean> by purchasedLiveDataLazy
}
