/*
 * Keeps an in-memory list of host rewrites read from the domain_map config, filled by
 * loadDomainMap and refreshed by the listener that startListening registers; until it is filled,
 * lookups return null, and every access locks on the list.
 */
package com.ai.fly.base.netintercepter

import com.google.gson.internal.LinkedTreeMap
import tv.athena.config.manager.AppConfig

internal object DomainMapper {

    val domainList = ArrayList<Domain>()

    fun startListening() {
        loadDomainMap()
        AppConfig.addListener(
            DomainMap,
            DomainMapChangeListener()
        )

    }

    fun loadDomainMap() {
        val domainDatas = AppConfig.getConfig(DomainMap, ArrayList::class.java)
        // An empty or missing config leaves the current list unchanged.
        if (domainDatas?.isNotEmpty() == true) {
            domainDatas as ArrayList<LinkedTreeMap<String, String>>
            val list =  domainDatas.map {
                // Only each entry's first key counts, so {a.com: b.com} becomes Domain(a.com,
                // b.com).
                val key = it.keys.first()
                return@map Domain(key, it[key])
            }
            synchronized(domainList) {
                domainList.clear()
                domainList.addAll(list)
            }
        }

    }

    /**
     * Returns the first matching entry whose target is non-blank, otherwise null.
     */
    fun findTargetDomain(preDomainStr: String): String? {
        synchronized(domainList) {
            domainList.forEach {domain->
                if (domain.preDomain == preDomainStr
                    && !domain.targetDomain.isNullOrBlank()
                ) {
                    return domain.targetDomain
                }
            }
        }
        return null
    }

}
