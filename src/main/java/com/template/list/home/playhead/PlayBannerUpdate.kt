/*
 * Deferred callback that logs, then reloads the fragment's banner data with the list captured at
 * construction, reaching the fragment through the observer.
 */
package com.template.list.home.playhead

import com.ai.fly.material.home.bean.MaterialBanner
import tv.athena.klog.api.KLog

class PlayBannerUpdate(private val observer: PlayBannerObserver, private val bannerList: List<MaterialBanner>?) : Function0<Unit> {
    override fun invoke() {
        KLog.info("PlayHeadFragment", "update remote content info")
        observer.fragment.reloadBannerData(bannerList)
    }
}
