/*
 * Exposes the app's name and package name, with default checks comparing pkgName against four
 * fixed package ids.
 */
package com.bi.basesdk

interface AppService {

    fun appName(): String

    fun pkgName() : String

    fun isVFlyPkg(): Boolean = "com.ai.bfly" == pkgName()

    fun isIFlyPkg(): Boolean = "com.ai.ifly" == pkgName()

    fun isNoizzPkg(): Boolean = "com.yy.biu" == pkgName()

    fun isBiugoPkg(): Boolean = "com.yy.biugo.lite" == pkgName()
}
