package com.ad.admob

import tv.athena.config.manager.AppConfig

/**
 * The AdMob ad ids that the server config gives under "gpAdmobIdsNew"; null until it gives them.
 */
object GpAdIdsProvider {

    @JvmStatic
    fun getAdIds(): GpAdIds? = AppConfig.getConfig("gpAdmobIdsNew", GpAdIds::class.java)
}
