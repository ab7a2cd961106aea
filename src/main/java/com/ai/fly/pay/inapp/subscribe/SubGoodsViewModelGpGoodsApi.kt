/*
 * Holds a file-private Lazy that builds a GoodsApi on the PHP-server Retrofit; the !! throws
 * without CommonService.
 */
package com.ai.fly.pay.inapp.subscribe

import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.pay.inapp.GoodsApi
import tv.athena.core.axis.Axis

private val SubGoodsViewModelGpGoodsApi = lazy {
    Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP).create(GoodsApi::class.java)
}
