package com.ai.material

import com.ai.material.pro.VideoEditor3Impl
import tv.athena.core.axis.AxisProvider

/**
 * What the @ServiceRegister processor writes for VideoEditor3Impl: Axis builds the video editor's
 * service through it.
 */
class `IVideoEditor3Service$$AxisBinder` : AxisProvider<IVideoEditor3Service> {

    override fun buildAxisPoint(clazz: Class<IVideoEditor3Service>): IVideoEditor3Service {
        return VideoEditor3Impl()
    }
}
