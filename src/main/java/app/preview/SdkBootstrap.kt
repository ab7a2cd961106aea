package app.preview

import com.dralavo.venus.VenusResourceService
import com.dralavo.venus.VenusResourceServiceImpl
import tv.athena.core.axis.Axis

/**
 * Starts the preview's SDK resources in the background at the start: the venus models that the
 * segmentation needs are synced and kept current.
 */
object SdkBootstrap {

    private var venusResources: VenusResourceServiceImpl? = null

    fun init() {
        if (venusResources == null) {
            venusResources = (Axis.getService(VenusResourceService::class.java) as VenusResourceServiceImpl).apply { init() }
        }
    }
}
