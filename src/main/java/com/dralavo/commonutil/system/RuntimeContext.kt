package com.dralavo.commonutil.system

import android.app.Application
import android.content.Context

/**
 * Holds the application context from attachBaseContext on, for code that has no context of its own.
 */
object RuntimeContext {

    private lateinit var application: Application

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApplicationContext(): Context = application

    @JvmStatic
    fun getPackageName(): String = application.packageName

    @JvmStatic
    fun getContext(): Context = application

    @JvmStatic
    fun getAppContext(): Context = application
}
