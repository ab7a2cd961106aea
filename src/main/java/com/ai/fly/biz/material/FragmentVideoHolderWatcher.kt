/*
 * Forwards activity pause and resume events, after a one-second delay, to the fragment last set,
 * if it implements IVeBaseVideoHolder. register hooks the watcher into the application's lifecycle
 * callbacks. Each pause or resume records the activity and, unless the last resumed activity is
 * MaterialEditActivity, posts the shared runnable. When that runnable runs, it checks that
 * condition and the fragment's isAdded state again. unregister detaches the watcher and removes
 * pending checks.
 */
package com.ai.fly.biz.material

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dralavo.commonutil.thread.ThreadUtil
import com.yy.bi.videoeditor.interfaces.IVeBaseVideoHolder

/**
 * Watches activity pauses and resumes and, one second later, notifies the current
 * video holder fragment unless the material edit activity is in front.
 */
class FragmentVideoHolderWatcher(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    /**
     * JvmField exposes this as a plain field to Java callers; it is read only when the delayed
     * check runs, so the fragment set at that moment is the one notified.
     */
    @JvmField
    var currentFragment: Fragment? = null
    /**
     * This is not cleared on pause, so during a pause it still names the pausing activity.
     * Example: pausing MaterialEditActivity schedules nothing, while the next activity's resume
     * does.
     */
    var resumedActivity: Activity? = null
    var pausedActivity: Activity? = null
    private var pendingRunnable: Runnable? = null

    fun setCurrentFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    fun setFragment(fragment: Fragment?) = setCurrentFragment(fragment)

    /** Checks again, a second from now, whether the current fragment hears a lifecycle change. */
    fun update() = scheduleCheck()

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregister() {
        application.unregisterActivityLifecycleCallbacks(this)
        pendingRunnable?.let { ThreadUtil.getHandler().removeCallbacks(it) }
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
        scheduleCheck()
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
        pausedActivity = activity
        scheduleCheck()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    private fun scheduleCheck() {
        if (!isMaterialEditActivity()) {
            pendingRunnable = pendingRunnable ?: Runnable {
                notifyVideoHolder(this)
            }
            // Every pause or resume posts the same pendingRunnable again, so unregister removes
            // every pending check.
            ThreadUtil.getHandler().postDelayed(pendingRunnable!!, 1000)
        }
    }

    private fun isMaterialEditActivity(): Boolean {
        // A null resumed activity counts as not the edit activity, so a pause seen before any
        // resume still schedules a check.
        return resumedActivity?.javaClass?.name?.let {
            it.contains(
                "com.ai.fly.biz.material.edit.MaterialEditActivity"
            )
        } ?: false
    }

    companion object {
        fun notifyVideoHolder(watcher: FragmentVideoHolderWatcher) {
            watcher.currentFragment?.let {
                if (it is IVeBaseVideoHolder) {
                    val videoHolder: IVeBaseVideoHolder = it
                    // This is checked again here because the front activity may change during the
                    // one-second delay.
                    if (it.isAdded && !watcher.isMaterialEditActivity()) {
                        videoHolder.onActivityLifecycleChanged()
                    }
                }
            }
        }
    }

}
