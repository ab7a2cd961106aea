package com.ai.fly.biz.main

import com.ai.fly.base.bean.LocationRsp
import com.ai.fly.base.bean.RestResponse
import io.reactivex.Observable

/**
 * Looks up where the user is (city, country, region), found through Axis.
 */
interface LocationService {
    val location: Observable<RestResponse<LocationRsp?>?>?
}
