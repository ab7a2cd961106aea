package com.ai.fly

import com.ai.fly.base.BaseApplication
import com.ai.fly.utils.crashprotect.CrashProtector
import com.dralavo.arch.AppContext
import com.template.util.BasicConfig
import tv.athena.util.RuntimeInfo

/**
 * The app's Application: BaseApplication sets up RuntimeContext, activity tracking, the router and
 * the report cache; this guards against the finalizer watchdog's timeouts, hands the application to
 * the repositories and the template library's config, and notes whether the main process was
 * launched in the foreground.
 */
class FlyApplication : BaseApplication() {

    override fun onCreate() {
        CrashProtector.install()
        AppContext.init(this)
        RuntimeInfo.setAppContext(this)
        BasicConfig.getInstance().setAppContext(this)
        super.onCreate()
        if (isMainProcess(this)) {
            initProcessImportance(this)
        }
    }
}
