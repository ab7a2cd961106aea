package com.bi.basesdk

/**
 * Implemented by AppServiceImpl, which AppService$$AxisBinder supplies.
 */
interface AppService {

    fun appName(): String

    fun pkgName() : String
}
