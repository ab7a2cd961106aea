/*
 * Implements IndiaCheckService; its check returns true only when AppService reports the VFly
 * package and the CommonService country, uppercased, equals "IN", so a null country or service
 * yields false.
 */
package app.india.check

import com.ai.fly.base.service.CommonService
import com.ai.fly.base.service.IndiaCheckService
import com.bi.basesdk.AppService
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = IndiaCheckService::class)
class IndiaCheckImpl:IndiaCheckService {

    override fun admobAdLoadDisable():Boolean{
        val isTrigger = "IN".equals(Axis.getService(CommonService::class.java)?.country?.toUpperCase())

        return Axis.getService(AppService::class.java)?.isVFlyPkg() == true && isTrigger
    }
}
