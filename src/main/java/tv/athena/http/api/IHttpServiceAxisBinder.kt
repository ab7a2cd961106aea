/*
 * Supplies IHttpService to the axis provider lookup by building a new HttpService on each call.
 */
package tv.athena.http.api

import tv.athena.core.axis.AxisProvider
import tv.athena.http.HttpService

class `IHttpService$$AxisBinder` : AxisProvider<IHttpService> {
    override fun buildAxisPoint(clz: Class<IHttpService>): IHttpService {
        return HttpService()
    }
}
