/*
 * Registers itself as the OnlineGalleryService implementation and returns the
 * OnlineGalleryFragment class object, not an instance, so the declared nullable result is never
 * null here.
 */
package com.dralavo.onlinegallery

import tv.athena.annotation.ProguardKeepClass
import tv.athena.annotation.ServiceRegister

@ProguardKeepClass
@ServiceRegister(serviceInterface = OnlineGalleryService::class)
class OnlineGalleryServiceImpl : OnlineGalleryService {
    override fun getOnLineGalleryFragmentCls(): Class<*>? {
        return OnlineGalleryFragment::class.java
    }
}
