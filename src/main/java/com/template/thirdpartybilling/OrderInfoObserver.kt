/*
 * Watches the stored order list. When the list first becomes non-empty, it re-fetches the last
 * order's status and passes the reply to OrderInfoSuccessHandler. It also records the list size on
 * the service and sets needQueryUserInfo when that size changes, so the next queryUserInfo call
 * runs.
 */
package com.template.thirdpartybilling

import androidx.lifecycle.Observer
import common.base.log.core.Logger
import billing.thirdparty.remote.BillingApi
import mt.database.entity.OrderInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class OrderInfoObserver(val service: ThirdPartyBillingService): Observer<List<OrderInfo>?> {
  override fun onChanged(t: List<OrderInfo>?) {
    val size = t?.size ?: 0
    // orderHistorySize is 0 until a non-empty list has been seen, so the fetch runs once per such
    // change. For example, going from 0 to 2 orders fetches, but going from 2 to 3 does not.
    if (service.orderHistorySize == 0 && size != 0) {
      Logger.log(ThirdPartyBillingService.TAG, "query last order status")
      val lastOrder = t?.lastOrNull()
      //query last order status
      if (lastOrder != null) {
        if (lastOrder.status != 3) {
          Logger.log(ThirdPartyBillingService.TAG, "query orderid = ${lastOrder.orderId} status")
          val orderId = lastOrder.orderId
          service.compositeDisposable.add(
            BillingApi.instance.fetchOrderInfo(orderId)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(OrderInfoSuccessHandler(lastOrder, this), OrderInfoErrorHandler)
          )
        } else {
          Logger.log(ThirdPartyBillingService.TAG, "database last order status is success")
        }
      }
    }
    // This is set synchronously, before the async fetch writes back. The re-emitted list then
    // finds a non-zero size and does not fetch again.
    if (service.orderHistorySize != size) {
      service.orderHistorySize = size
      service.needQueryUserInfo = true
    }
    Logger.log(ThirdPartyBillingService.TAG, "order size changed, size = $size, query agian when onresume")
  }
}
