package com.template.list.home.playhead

import com.ai.fly.material.home.bean.MaterialBanner
import u.a.k.b.b

/**
 * Holds the list given to onChanged, so the reload uses that list.
 */
class PlayContentUpdate(private val observer: PlayContentObserver, private val bannerList: List<MaterialBanner>?) : Function0<Unit> {
    override fun invoke() {
        b.c("PlayHeadFragment", "update remote content info")
        observer.fragment.reloadContentData(bannerList)
    }
}
