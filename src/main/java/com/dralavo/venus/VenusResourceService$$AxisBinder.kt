package com.dralavo.venus

import tv.athena.core.axis.AxisProvider
import tv.athena.util.RuntimeInfo

class `VenusResourceService$$AxisBinder` : AxisProvider<VenusResourceService> {
    /**
     * Builds the one VenusResourceServiceImpl of the process (Axis keeps it); SdkBootstrap starts its sync.
     */
    override fun buildAxisPoint(clazz: Class<VenusResourceService>): VenusResourceService {
        return VenusResourceServiceImpl(RuntimeInfo.getAppContext())
    }
}
