/*
 * Binds ILogService to KLogServiceImpl, building a new instance on each buildAxisPoint call.
 */
package tv.athena.klog.api

import tv.athena.core.axis.AxisProvider
import tv.athena.klog.hide.KLogServiceImpl

class `ILogService$$AxisBinder` : AxisProvider<ILogService> {
    override fun buildAxisPoint(clazz: Class<ILogService>): ILogService {
        return KLogServiceImpl()
    }
}
