/*
 * Holds the state for a screen that lists template background videos and downloads one of them at
 * a time. Page requests go through the repository and arrive in compositeMomLiveData. Downloads go
 * through ComponentDownloadService, and its callbacks write start, loading, success or error
 * statuses into resLoadStatus. downloadingPair keeps the video and task of the last started
 * download so that getCurrentTask can recover them. taskId ties this view model to the service for
 * cancelling. The callbacks assign the LiveData value directly, which LiveData allows only on the
 * main thread.
 */
package com.dralavo.templatemaker.collection

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ai.fly.base.wup.VF.CompositeMomRsp
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.log.Logger2
import com.dralavo.net.wup.converter.WupResult
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.download.BaseDownloadTask
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.templatemaker.download.DownloadCallback
import com.dralavo.templatemaker.download.TmpBgDownloadTask

import tv.athena.core.axis.Axis

class TmpBgCollectionViewModel constructor(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Holds the id that the service returned for the last started download. It is null before
     * startDownload runs or when no service is registered, and it is not cleared when the download
     * finishes.
     */
    var taskId: String? = null
    private var downloadingPair: Pair<TmpBgVideo, BaseDownloadTask<*>>? = null

    /**
     * Null when no implementation is registered; requestCompositeMom then hands newCall a null
     * observable.
     */
    private val repository: ITmpBgCollectionRepository? =
        Axis.getService(ITmpBgCollectionRepository::class.java)

    private val compositeMomLiveData = MutableLiveData<WupResult<CompositeMomRsp>>()

    private val resLoadStatus = MutableLiveData<ComponentResLoadStatus>()

    fun requestCompositeMom(lId: Long, lNextId: Long) {
        // Only the call result's data is forwarded, through postCompositeMom.
        newCall(repository?.getCompositeMom(lId, lNextId)) {
            postCompositeMom(this, it)
        }
    }

    private fun postCompositeMom(
        viewModel: TmpBgCollectionViewModel,
        result: CallResult<WupResult<CompositeMomRsp>>
    ) {
        // postValue may run off the main thread; if several posts happen before the main thread
        // runs, only the last value is kept.
        viewModel.compositeMomLiveData.postValue(result.data)
    }

    fun getResLoadStatus(): MutableLiveData<ComponentResLoadStatus> {
        return resLoadStatus
    }

    fun getCompositeMomLiveData(): MutableLiveData<WupResult<CompositeMomRsp>> {
        return compositeMomLiveData
    }

    /**
     * Returns null while no status has been set, even after startDownload has stored
     * downloadingPair.
     */
    fun getCurrentTask(): Pair<TmpBgVideo, BaseDownloadTask<*>>? {
        // loading(progress) is built without a bean, so while progress updates arrive this falls
        // back to the pair of the started download. The cast is unchecked, so the pair's element
        // types are not verified.
        return resLoadStatus.value?.let { it.componentResBean as? Pair<TmpBgVideo, BaseDownloadTask<*>> ?: downloadingPair }
    }

    fun cancelDownload() {
        // Sends the cancel request whenever a task id exists, even if that download has already
        // finished.
        if (taskId != null) {
            Axis.getService(ComponentDownloadService::class.java)?.cancel(taskId!!)

            // Only an in-flight download becomes a cancel status, and it keeps the current pair.
            // A finished or failed status is left as it is.
            if (isLoading()){
                resLoadStatus.value = ComponentResLoadStatus.cancel(getCurrentTask())

            }
        }
    }

    /**
     * Acts as the guard for startDownload, and it decides whether cancelDownload writes a cancel
     * status.
     */
    fun isLoading(): Boolean {
        val status = resLoadStatus.value
        // status 1 means loading
        return (status != null) && (status.status == 1)
    }

    fun startDownload(tmpBgVideo: TmpBgVideo) {
        // While the current status is loading, a new request is dropped rather than queued.
        if (isLoading()) {
            return
        }

        // The service takes a list, so the single task is wrapped in one; each callback status
        // refers to element 0.
        val downloadTaskList = ArrayList<BaseDownloadTask<*>>()
        downloadTaskList.add(TmpBgDownloadTask(tmpBgVideo))
        // Stored before the task starts, so getCurrentTask still has a pair once statuses without
        // a bean start to arrive.
        downloadingPair = Pair(tmpBgVideo, downloadTaskList[0])
        // If no service is registered, taskId becomes null and no callback ever fires.
        taskId = Axis.getService(ComponentDownloadService::class.java)?.startTask(downloadTaskList.toList(),
            object :
                DownloadCallback<List<BaseDownloadTask<*>>> {
                override fun onSuccess(
                    tag: Any?,
                    taskList: List<BaseDownloadTask<*>>?
                ) {
                    taskList?.run {
                        // The pair uses the task this view model created, not the list the service
                        // passed back; a null list skips the update.
                        resLoadStatus.value = ComponentResLoadStatus.success(
                            Pair(tmpBgVideo, downloadTaskList[0])
                        )

                        Logger2.info(
                            "TmpBgViewModel",
                            "onSuccess:id=" + this[0].getId2().toString() + ",url=" + this[0].getUrl2() + ",path=" + this[0].getPath()
                        )
                    }
                }

                override fun onFailure(
                    tag: Any?,
                    taskList: List<BaseDownloadTask<*>>?,
                    throwable: Throwable?
                ) {
                    taskList?.run {
                        resLoadStatus.value = ComponentResLoadStatus.error(
                            throwable,
                            Pair(tmpBgVideo, downloadTaskList[0])
                        )
                        Logger2.error(
                            "TmpBgViewModel",
                            "onFailure:id=" + this[0].getId2().toString() + ",url=" + this[0].getUrl2() + ",path=" + this[0].getPath(),
                            throwable
                        )
                    }
                }

                override fun onLoading(
                    tag: Any?,
                    taskList: List<BaseDownloadTask<*>>?,
                    progress: Float
                ) {
                    taskList?.run {
                        // Each progress callback replaces the previous status, so observers see
                        // only the latest progress.
                        resLoadStatus.value = ComponentResLoadStatus.loading(progress)
                        Logger2.info(
                            "TmpBgViewModel",
                            "onLoading:progress=$progress"
                        )
                    }
                }

                override fun onStart(tag: Any?, taskList: List<BaseDownloadTask<*>>?) {
                    // A null list skips both the log entry and the start status.
                    taskList?.run {
                        Logger2.info(
                            "TmpBgViewModel",
                            "onStart:id=" + this[0].getId2().toString() + ",url=" + this[0].getUrl2() + ",path=" + this[0].getPath()
                        )
                        resLoadStatus.value =
                            ComponentResLoadStatus.start(Pair(tmpBgVideo, downloadTaskList[0]))
                    }
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Asks the service to cancel all of its tasks, not only the one identified by taskId.
        Axis.getService(ComponentDownloadService::class.java)?.cancelAllTask()
    }
}
