/*
 * Handles the server reply for one order. On success, it copies the returned status and payContent
 * into the local order and upserts it on the database thread. Unless the returned status is 3, it
 * posts the product id to the service's pending LiveData.
 */
package com.template.thirdpartybilling

import common.base.log.core.Logger
import com.template.util.http.HttpResult
import com.template.util.taskexecutor.YYTaskExecutor
import mt.database.entity.OrderInfo
import io.reactivex.functions.Consumer

internal class OrderInfoSuccessHandler(private val info: OrderInfo, private val observer: OrderInfoObserver) : Consumer<HttpResult<OrderInfo>?> {
  override fun accept(result: HttpResult<OrderInfo>?) {
    if (result?.isSuccess!!) {
      YYTaskExecutor.dbThreadExecute {
        val changeStatusOrder = info.copy(status = result.data.status, payContent = result.data.payContent)
        Logger.log(ThirdPartyBillingService.TAG, "query orderid = ${result.data.orderId} success, data = ${result.data}")
        observer.service.database.orderInfoDao().insertOrUpdate(changeStatusOrder)
        if (result.data.status != 3) {
          // postValue is needed because this block runs on the database thread, not the main
          // thread.
          observer.service.pendingLiveData.postValue(result.data.prodId)
        }
      }
    } else {
      Logger.log(ThirdPartyBillingService.TAG, "get order info by id failure, code = ${result.code}, msg = ${result.message}")
    }
  }
}
