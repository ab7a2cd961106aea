/*
 * Answers whether AdMob ad loading is disabled, as the IndiaCheckService implementation; it reads
 * the country from CommonService but returns false in every case.
 */
package com.ai.fly.base.service

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = IndiaCheckService::class)
class IndiaCheckServiceImpl : IndiaCheckService {

    override fun admobAdLoadDisable(): Boolean {
        val commonService = Axis.getService(CommonService::class.java)
        if (commonService != null && commonService.country?.toUpperCase() == "IN") {
            // Ad loading stays enabled whatever the country.
        }
        return false
    }

}
