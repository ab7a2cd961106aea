/*
 * Each buildAxisPoint call answers an IExposeService request with a newly constructed
 * ExposeService.
 */
package com.bi.baseapi.service.expose

import com.bi.minivideo.expose.ExposeService
import tv.athena.core.axis.AxisProvider

class `IExposeService$$AxisBinder` : AxisProvider<IExposeService> {
    override fun buildAxisPoint(clz: Class<IExposeService>): IExposeService = ExposeService()
}
