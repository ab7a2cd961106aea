/*
 * Flushes logs before feedback is packed and uploaded, across processes when multi-process logging
 * is supported. execute flushes this process's log on a background coroutine; in multi-process
 * mode it also broadcasts a flush request and arms a forced upload after 3000 ms. Each process
 * that reports back is removed from processNameList, and once the list is empty a 500 ms check
 * uploads and cancels the forced run. performUpload acts only while this instance is the task
 * registered in PlayerAbnormalOperation.
 */
package tv.athena.feedback.hide.logflush

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.klog.api.KLog
import java.util.LinkedList
import tv.athena.core.axis.Axis
import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.hide.logupload.LogUploadTask
import tv.athena.klog.api.ILogService
import tv.athena.util.ProcessorUtils
import tv.athena.util.RuntimeInfo
import tv.athena.util.taskexecutor.CoroutinesTask
import sdk.base.feedback.runtime.PlayerAbnormalOperation

class LogFlushTask(
        internal var feedbackData: FeedbackData
) {

    val TAG = "LogFlushTask"
    /**
     * Sent in the flush broadcast and compared in performUpload against the registered task's id.
     */
    val id  = this.hashCode()
    /**
     * Processes whose flush is still pending; an empty list means every flush is done.
     */
    val processNameList = LinkedList<String>()
    val mainHandler = Handler(Looper.getMainLooper())
    val myProcessName = ProcessorUtils.getMyProcessName()
    val DELAY_TIME = 500L
    val DELAY_FORCE_TIME = 3000L
    // Uploads once every process has finished flushing, unless the forced upload already ran
    val tryStartUploadRunnable = Runnable {
        if (processNameList.size == 0 && !hasForceUpload) {
            performUpload()
        }
    }
    /**
     * Runs unless rescheduleTryUpload cancels it first, uploading even if processes are still
     * pending.
     */
    val forceStartUploadRunnable = Runnable {
        KLog.error(TAG, "forceStartUploadRunnable")
        hasForceUpload = true
        performUpload()
    }
    var hasForceUpload = false
    fun execute() {
        if (PlayerAbnormalOperation.supportMultiProcessLog()) {
            mainHandler.postDelayed(forceStartUploadRunnable, DELAY_FORCE_TIME)
            sendFlushBroadcast(RuntimeInfo.getAppContext())
        }
        // 切换线程
        val task = CoroutinesTask(
                {
                    KLog.error(TAG, "反馈前的最后一条日志")

                    // Waits for the log service to flush, passing 1000L as its limit; nothing
                    // happens if no service is registered.
                    Axis.getService(ILogService::class.java)?.flushBlocking(1000L)

                    KLog.error(TAG, "flushBlocking 完成")
                }
        )
        task.setResponseContext(CoroutinesTask.backgroundContext)
        task.setOnResponse {
            KLog.error(TAG, "supportMultiProcessLog ${PlayerAbnormalOperation.supportMultiProcessLog()}")
            if (!PlayerAbnormalOperation.supportMultiProcessLog()) {
                performUpload()
            } else {
                // Marks this process's flush as done; the upload still waits for any other names
                // in the list.
                removeProcessName(myProcessName)
            }
        }
        task.start()
    }

    fun addProcessName(processName: String) {
        processNameList.add(processName)
    }

    fun removeProcessName(processName: String?) {
        processNameList.remove(processName)
        rescheduleTryUpload()
    }

    private fun sendFlushBroadcast(context: Context) {

        context.sendBroadcast(Intent(FeedbackEventBroadcastreceiver.getFlushAction()).apply {
            putExtra(FeedbackEventBroadcastreceiver.getProcessNameKey(), myProcessName)
            putExtra(FeedbackEventBroadcastreceiver.getSourceProcessNameKey(), myProcessName)
            putExtra(FeedbackEventBroadcastreceiver.getTaskIdKey(), id)
        })

    }

    private fun performUpload() {
        PlayerAbnormalOperation.getLogFlushTask()?.let {
            KLog.info(TAG, "准备执行打包上传逻辑 this.id: $id it.id: ${it.id}")
            if (id == it.id) {
                KLog.info(TAG, "开始执行打包上传逻辑")
                LogUploadTask(feedbackData).execute()
                // Clearing the registration turns any later performUpload call into a no-op until
                // another task is registered.
                PlayerAbnormalOperation.setLogFlushTask(null)
            }
        }
    }

    private fun rescheduleTryUpload() {
        if (processNameList.size == 0) {
            // Example: if the list empties 1 s after execute, the 3 s forced run is dropped and
            // the upload starts at 1.5 s.
            mainHandler.removeCallbacks(tryStartUploadRunnable)
            mainHandler.removeCallbacks(forceStartUploadRunnable)
            mainHandler.postDelayed(tryStartUploadRunnable, DELAY_TIME)
        }
    }

}
