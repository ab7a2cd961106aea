/*
 * Binds AppService to AppServiceImpl for AxisProvider lookup, constructing a fresh instance per
 * buildAxisPoint call.
 */
package com.bi.basesdk

import com.ai.fly.base.service.AppServiceImpl

import tv.athena.core.axis.AxisProvider

class `AppService$$AxisBinder` : AxisProvider<AppService> {
    override fun buildAxisPoint(clazz: Class<AppService>): AppService {
        return AppServiceImpl()
    }
}
