/*
 * Supplies the IStatisticsService implementation through AxisProvider, building a new
 * MinivideoStatisticsService on every buildAxisPoint call.
 */
package com.bi.baseapi.statistics

import com.bi.minivideo.service.MinivideoStatisticsService

import tv.athena.core.axis.AxisProvider

class `IStatisticsService$$AxisBinder` : AxisProvider<IStatisticsService> {
    override fun buildAxisPoint(clazz: Class<IStatisticsService>): IStatisticsService = MinivideoStatisticsService()
}
