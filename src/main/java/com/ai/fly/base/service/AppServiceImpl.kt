/*
 * Supplies the running app's package name from RuntimeContext and a fixed display name for
 * AppService lookups.
 */
package com.ai.fly.base.service

import com.bi.basesdk.AppService
import com.dralavo.commonutil.system.RuntimeContext
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = AppService::class)
class AppServiceImpl : AppService {

    override fun pkgName(): String {
        return RuntimeContext.getPackageName()
    }

    override fun appName(): String {
        return "Biugo"
    }
}
