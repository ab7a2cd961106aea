/*
 * Holds a file-private Lazy that creates a GoodsApi from the PHP-server Retrofit on first value
 * access; the !! throws without CommonService.
 */
package com.ai.fly.pay.inapp.subscribe.material

import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.pay.inapp.GoodsApi
import tv.athena.core.axis.Axis

private val MaterialSubGoodsViewModelGpGoodsApi = lazy {
    Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP).create(GoodsApi::class.java)
}
