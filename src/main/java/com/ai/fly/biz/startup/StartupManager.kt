/*
 * Runs startup tasks as two one-shot chains, each a FIFO queue drained one task at a time. start
 * begins the pre-launch chain directly and the post-launch chain through ThreadUtil.runOnUi. Each
 * task receives its chain's callback, and calling onChainFinished makes the manager poll and run
 * the next task. Tasks are removed as they run, so each runs at most once, and an empty queue ends
 * the chain through onQueueEmpty.
 */
package com.ai.fly.biz.startup

import android.app.Activity
import com.ai.fly.biz.startup.task.ServiceWarmupTask
import com.ai.fly.biz.startup.task.VodInitTask
import com.dralavo.commonutil.thread.ThreadUtil
import java.util.LinkedList
import java.util.Queue

@Suppress("unused")
internal class StartupManager {

    /**
     * Guards start so that repeat calls return at once and the queues are drained only once.
     */
    private var started = false
    private val preLaunchTasks: Queue<StartupTask> = LinkedList<StartupTask>()
    private val postLaunchTasks: Queue<StartupTask> = LinkedList<StartupTask>()

    inner class PreTaskCompletion : StartupCallback {
        override fun onChainFinished(activity: Activity?) {
            dispatchPre(this@StartupManager, activity)
        }

        // Called once the queue is drained; nothing left to do.
        fun onQueueEmpty() {}
    }

    inner class PostTaskCompletion : StartupCallback {
        override fun onChainFinished(activity: Activity?) {
            dispatchPost(this@StartupManager, activity)
        }

        // Called once the queue is drained; nothing left to do.
        fun onQueueEmpty() {}
    }

    init {
        // Sets the post-launch order: VodInitTask runs first, then ServiceWarmupTask once the
        // first task reports it is done.
        postLaunchTasks.offer(VodInitTask())
        postLaunchTasks.offer(ServiceWarmupTask())
    }

    private val preTaskCallback: PreTaskCompletion = PreTaskCompletion()
    private val postTaskCallback: PostTaskCompletion = PostTaskCompletion()

    private fun runPreTasks(activity: Activity?) {
        if (preLaunchTasks.isNotEmpty()) {
            // poll removes the head, so the callback's next dispatch reaches the following task
            // rather than rerunning this one.
            val runnable = preLaunchTasks.poll()
            runnable.run(activity, preTaskCallback)
        }else{
            preTaskCallback.onQueueEmpty()
        }
    }

    private fun runPostTasks(activity: Activity?) {
        if (postLaunchTasks.isNotEmpty()) {
            val runnable = postLaunchTasks.poll()
            runnable.run(activity, postTaskCallback)
        }else{
            postTaskCallback.onQueueEmpty()
        }
    }

    fun start(activity: Activity) {
        if (started) return
        started = true
        runPreTasks(activity)

        ThreadUtil.runOnUi {
            runPostOnUi(this, activity)
        }
    }

    companion object {
        private fun runPostOnUi(manager:StartupManager,activity: Activity?){
            manager.runPostTasks(activity)
        }


        private fun dispatchPre(manager: StartupManager, activity: Activity?) {
            manager.runPreTasks(activity)
        }

        private fun dispatchPost(manager: StartupManager, activity: Activity?) {
            manager.runPostTasks(activity)
        }
    }
}
