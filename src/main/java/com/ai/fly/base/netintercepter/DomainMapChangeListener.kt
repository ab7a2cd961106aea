package com.ai.fly.base.netintercepter

import config.KeyChangedListener
import tv.athena.config.manager.AppConfig

class DomainMapChangeListener: KeyChangedListener {
    /**
     * Reloads the map once, then unregisters from "domain_map", so later changes are not applied.
     */
    override fun keyChanged(valuse: String) {
        DomainMapper.updateDomainMap()
        AppConfig.unregisterKeyListener("domain_map", this)
    }
}
