/*
 * Error callback for the order-status fetch in OrderInfoObserver; it logs the message and stack
 * trace and tolerates a null throwable.
 */
package com.template.thirdpartybilling

import common.base.log.core.Logger
import io.reactivex.functions.Consumer

internal object OrderInfoErrorHandler : Consumer<Throwable?> {
  override fun accept(t: Throwable?) {
    Logger.log(ThirdPartyBillingService.TAG, "get order info by id failure, msg = ${t?.message}")
    t?.printStackTrace()
  }
}
