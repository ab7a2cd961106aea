/*
 * Supplies the IImageService implementation to the Axis lookup by building a new ImageService.
 */
package com.template.util.image

import tv.athena.core.axis.AxisProvider

class `IImageService$$AxisBinder` : AxisProvider<IImageService> {

    override fun buildAxisPoint(clazz: Class<IImageService>): IImageService {
        return ImageService()
    }

}
