/*
 * Reloads the domain map when the "domain_map" config key first changes, then unregisters itself.
 */
package com.ai.fly.base.netintercepter

import tv.athena.config.manager.event.ConfigKeyListener
import tv.athena.config.manager.AppConfig

class DomainMapChangeListener: ConfigKeyListener {
    override fun keyChanged(valuse: String) {
        DomainMapper.loadDomainMap()
        AppConfig.removeListener("domain_map", this)
    }
}
