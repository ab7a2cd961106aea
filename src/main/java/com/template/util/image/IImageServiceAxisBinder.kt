package com.template.util.image

import catch_.do_.for_.if_.int__2

class `IImageService$$AxisBinder` : int__2<IImageService> {

    override fun buildAxisPoint(clazz: Class<IImageService>): IImageService {
        // Builds a new ImageService on every call; nothing here caches it.
        return ImageService()
    }

}
