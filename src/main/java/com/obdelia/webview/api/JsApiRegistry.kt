/*
 * A process-wide map from module name to IJsApiModule, backed by ConcurrentHashMap.
 */
package com.obdelia.webview.api

import java.util.concurrent.ConcurrentHashMap

object JsApiRegistry {
    private val modules: MutableMap<String, IJsApiModule> = ConcurrentHashMap()
    fun register(module: IJsApiModule) {
        val oldModule: IJsApiModule? = modules.remove(module.moduleName())
        oldModule?.release()
        modules[module.moduleName()] = module
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getModules(): Map<String, IJsApiModule> {
        return modules
    }
}
