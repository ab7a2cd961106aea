/*
 * Implements the third-party billing service over LocalBillingDb and BillingApi. init must run
 * first: it opens the database that every lazy LiveData reads from, syncs the product list into
 * it, starts a user-info query and begins observing orders. Server replies are observed on the
 * main thread and written on the database thread. Purchased, ready and pending-order state is
 * exposed as LiveData derived from those tables. needQueryUserInfo and orderHistorySize are shared
 * with OrderInfoObserver to decide when user info is fetched again.
 */
package com.template.thirdpartybilling

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import common.base.annotation.Keep
import common.base.log.core.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.template.ui.ThirdPartyPendingDialog
import com.template.util.DateUtils
import com.template.util.NetworkUtil
import com.template.util.RuntimeContext
import com.template.util.pref.CommonPref
import com.template.util.taskexecutor.YYTaskExecutor
import billing.thirdparty.controller.BillingController
import billing.thirdparty.remote.BillingApi
import billing.thirdparty.remote.Timer
import mt.database.LocalBillingDb
import mt.database.entity.AugmentedSkuDetails
import mt.database.entity.OrderInfo
import mt.database.entity.UserInfo
import mt.service.billing.BillingIntent
import mt.service.billing.IThirdPartyBillinngService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import java.util.Random
import java.util.concurrent.TimeUnit

@Keep
class ThirdPartyBillingService : IThirdPartyBillinngService {
  companion object {
    internal const val TAG = "ThirdPartyBillingService"
  }

  /**
   * Set once by init. Reading it, or any lazy LiveData below, before init throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var database: LocalBillingDb
  /**
   * The last order-list size seen by OrderInfoObserver; 0 means no non-empty list has been seen
   * yet.
   */
  internal var orderHistorySize: Int = 0
  /**
   * Holds every network subscription made here and in OrderInfoObserver.
   */
  internal val compositeDisposable = CompositeDisposable()
  /**
   * Receives product ids of orders whose refreshed status is not 3, posted from the database
   * thread.
   */
  internal val pendingLiveData: MutableLiveData<String> = MutableLiveData<String>()
  /**
   * Gate for queryUserInfo. It is cleared when a query subscribes or gets a reply, and set again
   * on error or when the order count changes.
   */
  internal var needQueryUserInfo: Boolean = true

  /**
   * Each lazy LiveData is created on first access and reads the database, so first access must
   * come after init.
   */
  private val skuDetailsLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
    database.skuDetailsDao().getThirdPartyPaySkuDetails()
  }
  private val userInfoLiveData: LiveData<List<UserInfo>> by lazy {
    database.userInfoDao().getUserInfo()
  }
  private val orderInfoLiveData: LiveData<List<OrderInfo>> by lazy {
    database.orderInfoDao().getOrderInfo()
  }

  /**
   * A mapped LiveData whose value stays null until something is emitted; isPurchased and isReady
   * treat null as false.
   */
  private val isPurchasedLiveData: LiveData<Boolean> by lazy {
    Transformations.map(userInfoLiveData, PurchasedUserMapper)
  }
  private val isReadyLiveData: LiveData<Boolean> by lazy {
    Transformations.map(skuDetailsLiveData, PricedSkuMapper)
  }

  override fun canPay(): Boolean {
    return canThirdPartyPay()
  }

  override fun canThirdPartyPay(): Boolean {
    // ignorePayFail skips the date window check entirely. Otherwise, a missing application context
    // or an unparseable stored date fails the check.
    val calculationSuccess = if (BillingController.config.ignorePayFail) {
      true
    } else {
      RuntimeContext.getApplicationContext()?.let {
        val start = CommonPref.instance()
          .getString(it.getString(com.yy.thirdpartybilling.R.string.playbilling_active_began_date))
        val end = CommonPref.instance()
          .getString(it.getString(com.yy.thirdpartybilling.R.string.playbilling_active_ended_date))

        val startData = DateUtils.stringtoDate(start, "yyyy-MM-dd HH:mm:ss")
        val endData = DateUtils.stringtoDate(end, "yyyy-MM-dd HH:mm:ss")
        if (startData != null && endData != null) {
          // Day differences from 2 to 7 inclusive pass; for example, 5 passes while 1 or 8 fails.
          val diff = DateUtils.differentInDays(endData, startData)
          diff >= 2 && diff <= 7
        } else {
          false
        }

      } ?: false
    }

    // Even when the window passes, config.open must also be true.
    return calculationSuccess && BillingController.config.open
  }

  override fun getAugmentedSkuDetailsLiveData(): LiveData<List<AugmentedSkuDetails>> {
    return skuDetailsLiveData
  }

  override fun getIsPurchasedLiveData(): LiveData<Boolean> {
    return isPurchasedLiveData
  }

  override fun getIsReadyLiveData(): LiveData<Boolean> {
    return isReadyLiveData
  }

  /**
   * The checks run in order and stop at the first failure. Only the network failure shows a toast;
   * the others return false silently. isPurchased and isReady read cached LiveData values, so they
   * return false before those values arrive.
   */
  override fun gotoSubActivity(context: Context, billingIntent: BillingIntent): Boolean {
    if (!NetworkUtil.isAvailable(context)) {
      Toast.makeText(context, com.yy.thirdpartybilling.R.string.network_unavailable, Toast.LENGTH_SHORT).show()
      return false
    }
    if (isPurchased())
      return false
    if (!isBillingSupport())
      return false
    if (!isReady())
      return false

    // Navigates by route with the intent as a Parcelable extra; true means navigation was
    // requested.
    ARouter.getInstance().build("/billing/subcription").withParcelable("parcelableExtend", billingIntent)
      .navigation(context)
    return true
  }

  override fun init(application: Context) {
    // This guard makes init do its work once per instance; later calls do nothing.
    if (!this::database.isInitialized) {
      Logger.log(TAG, "init $TAG")
      database = LocalBillingDb.getInstance(application)
      compositeDisposable.add(
        BillingApi.instance.fetchProductInfo()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(Consumer { result ->
            if (result.isSuccess) {
              // Database work moves off the main thread, where the reply is observed.
              YYTaskExecutor.dbThreadExecute {
                Logger.log(TAG, "product size = ${result.data.productInfoViews.size}")
                // Product info is rebuilt from scratch, while SKU details are pruned. Each stored
                // SKU missing from the returned prodIds is deleted; for example, stored a, b, c
                // with returned b, c removes a.
                database.productInfoDao().deleteAll()
                val skuDetails = database.skuDetailsDao().getThirdPartyPaySkuDetailsSync()
                skuDetails.forEach {
                  if (!result?.data?.productInfoViews?.map { it.prodId }?.contains(it.sku)!!) {
                    database.skuDetailsDao().deleteThirdPartyProduct(it.sku)
                  }
                }
                // Each returned product is upserted into both tables, so listed SKUs are kept or
                // refreshed.
                result?.data?.productInfoViews?.forEach { product ->
                  Logger.log(TAG, "insert db, product = $product")
                  database.productInfoDao().insertOrUpdate(product)
                  database.skuDetailsDao().insertOrUpdate(product)
                }
              }
            } else {
              Logger.log(TAG, "get productInfo failure, code = ${result.code}, msg = ${result.msg}")
            }
          }, ProductInfoErrorHandler)
      )

      // This runs because needQueryUserInfo starts true.
      queryUserInfo()

      // OrderInfoObserver receives each emitted order list with no lifecycle owner involved.
      orderInfoLiveData.observeForever(OrderInfoObserver(this))
    }
  }

  /**
   * This is the same check as canPay and canThirdPartyPay.
   */
  override fun isBillingSupport(): Boolean {
    return canThirdPartyPay()
  }


  override fun isPurchased(): Boolean {
    return isPurchasedLiveData.value ?: false
  }

  override fun isReady(): Boolean {
    return isReadyLiveData.value ?: false
  }

  override fun justGotoSubActivity(activity: Activity, billingIntent: BillingIntent): Boolean {
    return false
  }

  /**
   * Always reports true; the purchase outcome is not returned here.
   */
  override fun makePurchase(activity: FragmentActivity, billingIntent: BillingIntent): Boolean {
    BillingController.purchase(activity, billingIntent)
    return true
  }

  override fun pendingOrderLiveData(): LiveData<String> {
    return pendingLiveData
  }

  /**
   * This refreshes only when needQueryUserInfo is set; otherwise it returns at once.
   */
  override fun queryPurchasesAsync() {
    queryUserInfo()
  }

  override fun showPendingDialog(activity: FragmentActivity, sku: String) {
    ThirdPartyPendingDialog().showDialog(activity, sku)
  }

  /**
   * Fetches user info and upserts it on the database thread. The flag is cleared on subscribe, so
   * a second call before the first finishes returns early. An error sets the flag again so that a
   * later call retries.
   */
  internal fun queryUserInfo() {
    if (!needQueryUserInfo) {
      Logger.log(TAG, "without any new order, return query")
      return
    }
    // Unpurchased users wait a random 0 to 9 seconds before the request, while purchased users do
    // not wait.
    val delayTime = if (!isPurchased()) Random().nextInt(10).toLong() else 0
    Logger.log(TAG, "queryUserInfo start")
    compositeDisposable.add(
      Timer.start().delay(delayTime, TimeUnit.SECONDS)
        .flatMap {
          // The value emitted by Timer.start is what gets passed to fetchUserInfo.
          Logger.log(TAG, "google adid = $it")
          BillingApi.instance.fetchUserInfo(it)
        }
        .doOnSubscribe {
          needQueryUserInfo = false
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
          Consumer { result ->
            if (result.isSuccess) {
              YYTaskExecutor.dbThreadExecute {
                Logger.log(TAG, "userinfo = $result, data = ${result.data}")
                database.userInfoDao().insertOrUpdate(result.data)
              }
            } else {
              Logger.log(TAG, "get userinfo failure, code = ${result.code}, msg = ${result.message}")
            }
            // The flag is cleared on a non-success reply too. After that, only an order-count
            // change lets the query run again.
            needQueryUserInfo = false
          },
          Consumer {
            Logger.log(TAG, "get userinfo failure, msg = ${it.message}")
            it.printStackTrace()
            needQueryUserInfo = true
          }
        )
    )
  }

    override fun getSubscriptionPolicy(context: Context)=""
}
