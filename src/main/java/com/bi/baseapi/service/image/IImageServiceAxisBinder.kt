/*
 * Gives AxisProvider a new ImageServiceImpl from the basesdk image package on every IImageService
 * request.
 */
package com.bi.baseapi.service.image

import com.bi.basesdk.image.ImageServiceImpl
import tv.athena.core.axis.AxisProvider

class `IImageService$$AxisBinder` : AxisProvider<IImageService> {
    override fun buildAxisPoint(serviceClass: Class<IImageService>): IImageService {
        return ImageServiceImpl()
    }
}
