/*
 * Application base class. attachBaseContext sets up the runtime context holders. onCreate then
 * stores the instance, tracks living activities and a count of started activities, tracks
 * foreground state through ProcessLifecycleOwner, and registers ARouter route groups by hand
 * before ARouter.init and ReportHelper.init. Two helpers query ActivityManager: one reports
 * whether the caller runs in the main process, and one records whether the process was foreground
 * or visible. appIsForeGroundLaunch stays false until initProcessImportance has been called.
 */
package com.ai.fly.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.ai.fly.base.report.ReportHelper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$MaterialCamera`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$jsweb`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$web`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$home`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$billing`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$main`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$material`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$moment`
import com.dralavo.commonutil.system.RuntimeContext
import com.template.util.IActivityLifecycleService
import tv.athena.util.RuntimeInfo

open class BaseApplication : Application(), IActivityLifecycleService {
    /**
     * An activity is added when it is created and removed when it is destroyed, so the list holds
     * living activities in creation order.
     */
    override val activities = ArrayList<Activity>()
    /**
     * Counts started minus stopped activities; only the callbacks below change it.
     */
    private var curActivityCount = 0

    private var onForeground = false
    private var isForegroundLaunch = false
    /**
     * Looks up this pid in the running process list and compares its process name with the package
     * name, which is the default main-process name. It returns false when no entry matches or when
     * any exception is thrown, including one from iterating a null list.
     */
    fun isMainProcess(context: Context): Boolean {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = activityManager.runningAppProcesses
            val pname = context.packageName
            val pid = Process.myPid()
            for (info in processes) {
                if (info.pid == pid) {
                    if (pname == info.processName) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * Set at the start of onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: Application
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before ContentProvider and Application onCreate, so
        // RuntimeContext and RuntimeInfo (the HTTP code's context) are ready that early.
        RuntimeContext.init(this)
        RuntimeInfo.setAppContext(this).setPackageName(packageName)
    }


    /**
     * Each call registers another callback, so calling it twice would add every activity to the
     * list twice and double the count.
     */
    fun registerActivityLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                curActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                curActivityCount--
            }


            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }
        })
    }


    fun registerProcessObserver() {
        // ProcessLifecycleOwner sends ON_START when the first activity starts. It sends ON_STOP
        // with a short delay after the last one stops, so a configuration change does not flip the
        // flag.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onForeground() {
                onForeground = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onBackground() {
                onForeground = false
            }
        })
    }

    /**
     * True until the first ON_START, because onForeground starts false.
     */
    val appIsBackGround: Boolean
        get() {
            return !onForeground
        }

    val appIsForeGroundLaunch: Boolean
        get() = isForegroundLaunch

    /**
     * Finds this pid in the running process list and reads its importance. For example,
     * IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE gives true, while any other importance, or no
     * matching entry (a null importance), gives false. If anything throws, the flag keeps its
     * previous value.
     */
    fun initProcessImportance(context: Context) {
        try {
            val importance = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses?.firstOrNull {
                it.pid == Process.myPid()
            }?.importance
            isForegroundLaunch = importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
            Log.i("BaseApplication", "isForegroundLaunch = $isForegroundLaunch")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Stores the application context cast to Application.
        INSTANCE = this.applicationContext as Application

        // Registered in onCreate, so every activity created afterwards is tracked.
        registerActivityLifecycle(this)

        registerProcessObserver()

        // The route groups that ARouter's build plugin would register, the library's own and the
        // app's: in before init, which looks up the library's interceptor service.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        LogisticsCenter.addRouteGroupDynamic("web", `ARouter$$Group$$web`())
        LogisticsCenter.addRouteGroupDynamic("jsweb", `ARouter$$Group$$jsweb`())
        LogisticsCenter.addRouteGroupDynamic("MaterialCamera", `ARouter$$Group$$MaterialCamera`())
        LogisticsCenter.addRouteGroupDynamic("home", `ARouter$$Group$$home`())
        LogisticsCenter.addRouteGroupDynamic("billing", `ARouter$$Group$$billing`())
        LogisticsCenter.addRouteGroupDynamic("main", `ARouter$$Group$$main`())
        LogisticsCenter.addRouteGroupDynamic("material", `ARouter$$Group$$material`())
        LogisticsCenter.addRouteGroupDynamic("moment", `ARouter$$Group$$moment`())
        // ARouter.init runs only after all the route groups are registered. ReportHelper is
        // initialized last.
        ARouter.init(this)
        ReportHelper.init(this)
    }
}
