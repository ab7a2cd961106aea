package com.ai.fly

import com.ai.fly.base.BaseApplication
import com.dralavo.arch.AppContext

/**
 * The app's Application: BaseApplication sets up RuntimeContext, activity tracking, the router and
 * the report cache; this hands the application to the repositories and notes whether the main
 * process was launched in the foreground.
 */
class FlyApplication : BaseApplication() {

    override fun onCreate() {
        AppContext.init(this)
        super.onCreate()
        if (isMainProcess(this)) {
            initProcessImportance(this)
        }
    }
}
