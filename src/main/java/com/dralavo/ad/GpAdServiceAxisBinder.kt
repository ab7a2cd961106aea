/*
 * Supplies GpAdService by building a new GpAdServiceImpl on each buildAxisPoint call.
 */
package com.dralavo.ad

import app.ads.gp.GpAdServiceImpl
import tv.athena.core.axis.AxisProvider

class `GpAdService$$AxisBinder` : AxisProvider<GpAdService> {
    override fun buildAxisPoint(clazz: Class<GpAdService>): GpAdService {
        return GpAdServiceImpl()
    }
}
