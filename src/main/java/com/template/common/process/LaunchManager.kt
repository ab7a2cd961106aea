/*
 * Builds fixed lists of startup tasks the first time LaunchManager is accessed, checking each
 * task's scheduler() value against the list it joins, and then runs those lists in phases. Main
 * tasks run one after another on the calling thread. Each application IO task starts in its own
 * coroutine task and counts down applicationIOLatch when its init returns. Delayed IO tasks start
 * with a 4000 delay and do not touch the latch. RunActivityIOTasks awaits that latch before
 * running the activity IO list, so activity IO work runs only after all application IO work.
 */
package com.template.common.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.base.common.launch.task.LaunchTask
import app.base.common.launch.task.LaunchTaskProvider
import app.base.common.launch.task.preload.PreloadStartupTask
import app.startup.init.AppConfigTask
import app.startup.init.AppsFlyerTask
import app.startup.init.EmptyStartupTask
import app.base.common.launch.task.startup.ExtraStartupTask
import app.startup.init.SdkBootstrapTask
import app.startup.init.WebServiceTask
import net.jalvovia.config.NetworkConfigTask
import app.klog.api.KLog
import app.task.CoroutinesTaskFactory
import tv.athena.util.RuntimeInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

object LaunchManager {

    private val applicationMainTasks = arrayListOf<LaunchTask>()
    private val applicationIOTasks = arrayListOf<LaunchTask>()
    private val applicationDelayIOTasks = arrayListOf<LaunchTask>()
    internal val activityIOTasks = arrayListOf<LaunchTask>()
    internal val activityDelayIOTasks = arrayListOf<LaunchTask>()

    private var createActivityCalledOnce = AtomicBoolean(false)
    private var createActivityDelayCalledOnce = AtomicBoolean(false)

    /**
     * Sized in init to the number of application IO tasks, so it reaches zero only after each of
     * them has finished init.
     */
    internal val applicationIOLatch: CountDownLatch

    init {
        addApplicationMainTask(applicationMainTasks, AppConfigTask())
        addApplicationMainTask(applicationMainTasks, AppsFlyerTask())
        addApplicationMainTask(applicationMainTasks, EmptyStartupTask())
        addApplicationMainTask(applicationMainTasks, NetworkConfigTask())

        // Adds four tasks to the list returned by the provider's tasks(), checking each one, and
        // then registers the provider itself as one application IO task.
        LaunchTaskProvider().apply {
            tasks().apply {
                addApplicationIOTask(this, PreloadStartupTask())
                addApplicationIOTask(this, SdkBootstrapTask())
                addApplicationIOTask(this, WebServiceTask())
                addApplicationIOTask(this, ExtraStartupTask())
            }
            addApplicationIOTask(applicationIOTasks, this)
        }
        applicationIOLatch = CountDownLatch(applicationIOTasks.size)

        // A second, separate provider is registered as the delayed IO task.
        LaunchTaskProvider().apply {
            tasks()
            addApplicationIOTask(applicationDelayIOTasks, this)
        }
    }

    /**
     * Throws while LaunchManager is being initialized if scheduler() is not 1. A misplaced task
     * therefore fails on the first access to the object.
     */
    private fun addApplicationIOTask(startupTasks: ArrayList<LaunchTask>, task: LaunchTask) {
        if (task.scheduler() == 1) {
            startupTasks.add(task)
        } else {
            throw RuntimeException("check scheduler thread on ${task.name()} is Scheduler.ApplicationIO?")
        }
    }

    /**
     * Same check for main-thread tasks, which need scheduler() equal to 0.
     */
    private fun addApplicationMainTask(startupTasks: ArrayList<LaunchTask>, task: LaunchTask) {
        if (task.scheduler() == 0) {
            startupTasks.add(task)
        } else {
            throw RuntimeException("check scheduler thread on ${task.name()} is Scheduler.ApplicationMain?")
        }
    }

    /**
     * 记录应用前后台状态
     * @param context Context
     */
    fun logImportance(context: Context) {
        // Finds this process's entry by pid and logs its importance. The value is null when the
        // service, the list or the matching entry is missing. Any throwable is logged at debug
        // level and not rethrown.
        try {
            val myPid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val info = am?.runningAppProcesses?.firstOrNull {
                it.pid == myPid
            }
            val importance = info?.importance
            KLog.info("LaunchManager", "importance = $importance")
            if(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
            }else if(importance != null){
            }
        } catch (th: Throwable) {
            KLog.debugWithThrowable("LaunchManager", "importance", th)
        }
    }

    fun runApplicationMainTasks() {
        // Runs synchronously in registration order, so each task sees the work of the tasks before
        // it.
        applicationMainTasks.forEach {
            it.init(RuntimeInfo.b())
        }
    }

    fun runApplicationIOTasks() {
        // countDown comes after init, so waiters on the latch resume only once the task's work is
        // done.
        applicationIOTasks.forEach { task ->
            CoroutinesTaskFactory.createTask(run = {
                task.init(RuntimeInfo.b())
                applicationIOLatch.countDown()
            }).start()
        }

        // These tasks are not counted by the latch, so RunActivityIOTasks does not wait for them.
        applicationDelayIOTasks.forEach { task ->
            CoroutinesTaskFactory.createTask(run = {
                task.init(RuntimeInfo.b())
            }).startDelayed(4000)
        }
    }
}
