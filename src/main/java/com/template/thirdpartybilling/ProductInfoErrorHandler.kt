/*
 * Error callback for the product-list fetch in init; it logs the message and stack trace and
 * tolerates a null throwable.
 */
package com.template.thirdpartybilling

import common.base.log.core.Logger
import io.reactivex.functions.Consumer

internal object ProductInfoErrorHandler : Consumer<Throwable?> {
  override fun accept(t: Throwable?) {
    Logger.log(ThirdPartyBillingService.TAG, "get productinfo failure, msg = ${t?.message}")
    t?.printStackTrace()
  }
}
