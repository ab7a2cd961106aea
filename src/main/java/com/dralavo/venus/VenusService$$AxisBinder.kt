package com.dralavo.venus

import tv.athena.core.axis.AxisProvider

class `VenusService$$AxisBinder` : AxisProvider<VenusService> {
    /**
     * Builds the segmentation service over the Venus engine's stand-in, as the engine is not rebuilt.
     */
    override fun buildAxisPoint(clazz: Class<VenusService>): VenusService {
        return OpaqueMaskVenusService()
    }
}
