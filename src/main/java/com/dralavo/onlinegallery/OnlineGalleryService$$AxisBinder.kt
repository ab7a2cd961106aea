/*
 * Supplies the object Axis hands out for OnlineGalleryService by building a new
 * OnlineGalleryServiceImpl on each request, ignoring the class argument.
 */
package com.dralavo.onlinegallery

import tv.athena.core.axis.AxisProvider

class `OnlineGalleryService$$AxisBinder` : AxisProvider<OnlineGalleryService> {
    override fun buildAxisPoint(clazz: Class<OnlineGalleryService>): OnlineGalleryService {
        return OnlineGalleryServiceImpl()
    }
}
