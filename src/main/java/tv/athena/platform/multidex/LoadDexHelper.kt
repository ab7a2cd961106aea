/*
 * Coordinates MultiDex installation across processes, but only on Android versions below Lollipop.
 * installMultiDex runs in each process. In the main process, when isLoadDexDone returns false for
 * the current version name, it starts a LoadDexThread and blocks on a shared lock before
 * installing. In a process whose name matches, it registers a lifecycle callback instead.
 * executeLoadDex runs when LoadDexActivity or an activity of the given class is created. It
 * installs MultiDex in a TaskExecutor task, sends a Message through the Messenger taken from the
 * intent, then on the main thread finishes the activity and exits the process.
 */
package tv.athena.platform.multidex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.multidex.MultiDex
import tv.athena.klog.api.KLog
import tv.athena.util.ProcessorUtils
import tv.athena.util.VersionUtil
import tv.athena.util.pref.PrefManager
import tv.athena.util.taskexecutor.CoroutinesTask
import tv.athena.util.taskexecutor.TaskExecutor

object LoadDexHelper {


    private var TAG = "LoadDexHelper"

    /**
     * Single monitor shared by every waitForSyncLoadDex call, and also handed to each
     * LoadDexThread it creates.
     */
    private val loadDexLock = Object()

    /**
     * Intent extra name that executeLoadDex reads the Messenger from; getMessengerKey returns it.
     */
    public var loadDexMessageKey = "LOAD_DEX_MESSAGE"

    fun getMessengerKey() = loadDexMessageKey


    fun executeLoadDex(activity: Activity) {

        val remoteMessenger = activity.intent.getParcelableExtra<Messenger>(loadDexMessageKey)
        TaskExecutor.Companion.create<Unit> {
            MultiDex.install(activity.applicationContext)
            Log.e(TAG, "MultiDex.install success in process ${Process.myPid()}")

            val message = Message()
            // The Message carries no data, so sending it is the whole signal.
            remoteMessenger!!.send(message)

        }
                .onFailure {
                    Log.e(TAG, "MultiDex.install fail in process ${Process.myPid()}")
                    // The same empty Message is sent here, so the receiver gets the same signal
                    // after success and after failure.
                    remoteMessenger?.send(Message())
                }
                .dispatchOn(CoroutinesTask.MAIN)
                .onSuccess {
                    activity.finish()
                    // The process ends only on success, so after a failure the activity stays
                    // open.
                    System.exit(0)
                }
                .start()


    }

    fun installMultiDex(application: Application, context: Context?, activityClass: Class<*>, processName: String) {
        // On API 21 and above the method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (TextUtils.equals(application.packageName, ProcessorUtils.getProcessName())) {
                PrefManager.instance.prefs?.run {
                    // Reached only when prefs is non-null, where a null context throws before any
                    // waiting.
                    context ?: throw NullPointerException()
                    if (!isLoadDexDone(VersionUtil.getVersionName(context), false)) {
                        Log.e(TAG, "waitForSyncLoadDex in process ${Process.myPid()}")

                        waitForSyncLoadDex(context, activityClass)
                    }
                }
                Log.e(TAG, "MultiDex.install in process ${Process.myPid()}")

                MultiDex.install(context)
            } else {
                // Matching is by substring, so processName ":push" matches a process named
                // "app:push", and a null process name never matches; LoadDexActivity is excluded.
                if (isInProcess(processName) && activityClass != LoadDexActivity::class.java) {
                    application.registerActivityLifecycleCallbacks(LifecycleCallback(activityClass))
                }
                Log.e(TAG, "MultiDex.install in process ${Process.myPid()}")

                MultiDex.install(context)
            }
        }
    }

    fun isInProcess(processName: String): Boolean = ProcessorUtils.getProcessName()?.contains(processName) ?: false

    /**
     * Blocks until the load activity reports that the dex files are installed.
     */
    fun waitForSyncLoadDex(context: Context?, activityClass: Class<*>) {
        val lock = loadDexLock
        val loadDexThread = LoadDexThread(context, activityClass, lock)
        loadDexThread.start()
        synchronized(lock) {
            try {
                Log.e(TAG, "mLoadDexLock.wait() in process ${Process.myPid()}")

                // Returns when the lock is notified or the thread is interrupted; an interruption
                // is only logged, and installation still follows.
                lock.wait()
            } catch (e: InterruptedException) {
                KLog.info(TAG, e.toString())
            }

        }
        Log.e(TAG, "mLoadDexLock notify in process ${Process.myPid()}")

        loadDexThread.quitLooper()

    }

    class LifecycleCallback constructor(private val activityClass: Class<*>) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Compares the exact runtime class, so subclasses of activityClass do not start
            // loading.
            if (activity != null && activity.javaClass == activityClass) {
                executeLoadDex(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }


}
