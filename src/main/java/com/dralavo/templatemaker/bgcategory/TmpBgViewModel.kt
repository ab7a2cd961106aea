/*
 * Holds the state for choosing a template background. It loads the category list and pages of
 * background videos from a Retrofit API built for ServerApiType.PHP, downloads one chosen video
 * through ComponentDownloadService, and uploads new background videos through
 * CustomTmpPostService. Download callbacks write to loadStatus, and isDownloading and
 * getCurrentComponent read it back. downloadingPair holds the video and task of the latest
 * startDownload. List results are posted to videoList and categoryList, while upload results only
 * produce statistics events.
 */
package com.dralavo.templatemaker.bgcategory

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.log.Logger2
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse
import com.dralavo.templatemaker.bgcategory.bean.TmpBgCategoryListResponse
import com.dralavo.templatemaker.bgcategory.bean.TmpBgVideoListResponse
import com.dralavo.templatemaker.download.BaseDownloadTask
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.templatemaker.download.DownloadCallback
import com.dralavo.templatemaker.download.TmpBgDownloadTask
import com.dralavo.templatemaker.post.CustomTmpPostService
import com.dralavo.templatemaker.post.bean.BgVideoPostParam
import com.dralavo.templatemaker.post.bean.BgVideoPostResult
import tv.athena.core.axis.Axis

class TmpBgViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Blocks overlapping requestVideoList calls. It is set once the call is queued and cleared
     * only in onVideoListResult.
     */
    private var requesting = false
    /**
     * Id returned by startTask. It stays null when the download service is not registered, and
     * then cancelDownload does nothing. It keeps the last id after a download ends.
     */
    var downloadTaskId: String? = null
    /**
     * Video and task of the latest startDownload. getCurrentComponent falls back to it when
     * loadStatus carries no pair, as with loading updates.
     */
    private var downloadingPair: Pair<TmpBgVideo, BaseDownloadTask<*>>? = null

    val videoList = MutableLiveData<TmpBgVideoListResponse>()
    val loadStatus = MutableLiveData<ComponentResLoadStatus>()
    val categoryList = MutableLiveData<TmpBgCategoryListResponse>()

    /**
     * Built on the first request. The !! throws if CommonService is not registered with Axis.
     */
    private val templateBgApi: BgCategoryApi by lazy {
        Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP).create(BgCategoryApi::class.java)
    }

    fun cancelDownload() {
        val taskId = downloadTaskId ?: return
        Axis.getService(ComponentDownloadService::class.java)?.cancel(taskId)
        // A cancel status is emitted only while the status is in progress, so a finished or failed
        // result is not overwritten.
        if (isDownloading()) {
            loadStatus.value = ComponentResLoadStatus.cancel(getCurrentComponent())
        }
    }

    fun startDownload(tmpBgVideo: TmpBgVideo) {
        // Only one download runs at a time. A call made while one is in progress is dropped, not
        // queued.
        if (isDownloading()) {
            return
        }
        val tasks = ArrayList<TmpBgDownloadTask>()
        tasks.add(TmpBgDownloadTask(tmpBgVideo))
        // Set before the task starts, so getCurrentComponent can already return it while only
        // progress statuses exist.
        downloadingPair = Pair(tmpBgVideo, tasks[0])

        // Each callback builds its pair from the captured tmpBgVideo and tasks[0], not from data.
        // loadStatus.value is assigned directly, which LiveData allows only on the main thread.
        downloadTaskId = Axis.getService(ComponentDownloadService::class.java)?.startTask(tasks.toList(), object : DownloadCallback<List<BaseDownloadTask<*>>> {

                override fun onStart(ext: Any?, data: List<BaseDownloadTask<*>>?) {
                    // With null data the event is dropped and no status is emitted.
                    if (data != null) {
                        Logger2.info("TmpBgViewModel", "onStart:id=${data[0].getId2()},url=${data[0].getUrl2()},path=${data[0].getPath()}")
                        loadStatus.value = ComponentResLoadStatus.start(Pair<TmpBgVideo, BaseDownloadTask<*>>(tmpBgVideo, tasks[0]))
                    }
                }

                override fun onFailure(ext: Any?, data: List<BaseDownloadTask<*>>?, throwable: Throwable?) {
                    if (data != null) {
                        loadStatus.value = ComponentResLoadStatus.error(throwable, Pair<TmpBgVideo, BaseDownloadTask<*>>(tmpBgVideo, tasks[0]))
                        Logger2.error("TmpBgViewModel", "onFailure:id=${data[0].getId2()},url=${data[0].getUrl2()},path=${data[0].getPath()}", throwable)
                    }
                }

                override fun onLoading(ext: Any?, data: List<BaseDownloadTask<*>>?, progress: Float) {
                    if (data != null) {
                        // A loading status carries only the progress, with no pair.
                        loadStatus.value = ComponentResLoadStatus.loading(progress)
                        Logger2.info("TmpBgViewModel", "onLoading:progress=$progress")
                    }
                }

                override fun onSuccess(ext: Any?, data: List<BaseDownloadTask<*>>?) {
                    data?.let {
                        loadStatus.value = ComponentResLoadStatus.success(Pair(tmpBgVideo, tasks[0]))
                        Logger2.info("TmpBgViewModel", "onSuccess:id=${data[0].getId2()},url=${data[0].getUrl2()},path=${data[0].getPath()}")
                    }
                }

            })
    }

    fun getCurrentComponent() : Pair<TmpBgVideo, BaseDownloadTask<*>>? {
        // as? checks only for Pair, because its element types are erased and not verified. A
        // progress-only value falls back to the pair of the started download.
        return loadStatus.value?.let { it.componentResBean as? Pair<TmpBgVideo, BaseDownloadTask<*>> ?: downloadingPair }
    }

    fun isDownloading(): Boolean {
        // status 1: a download is in progress
        return loadStatus.value?.status == 1
    }

    fun requestVideoList(categoryKey: String?, pageIndex: Int, pageSize: Int = 35) {
        if (requesting) {
            return
        }
        // Passes this view model to the companion handler, which clears requesting and posts the
        // page.
        newCall(templateBgApi.getBgVideoList(categoryKey, pageIndex, pageSize)) { onVideoListResult(this, it) }
        requesting = true
    }

    /** A failed call is posted as null. */
    fun requestCategoryList() {
        newCall(templateBgApi.getBgCategoryList()) { categoryList.postValue(it.data) }
    }

    fun uploadBgVideo(bgVideoPostParam: BgVideoPostParam) {
        // If the service is missing or returns null, nothing is sent and no statistics event is
        // reported.
        Axis.getService(CustomTmpPostService::class.java)?.postBgVideo(bgVideoPostParam, null)?.apply {
            newCall(this) { onUploadResult(it) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the download service's tasks through cancelAllTask when this view model is
        // destroyed.
        Axis.getService(ComponentDownloadService::class.java)?.cancelAllTask()
    }

    companion object {
        private fun onVideoListResult(viewModel: TmpBgViewModel, callResult: CallResult<TmpBgVideoListResponse>) {
            // Cleared before posting, so an observer that reacts to the new page can request the
            // next one at once.
            viewModel.requesting = false
            viewModel.videoList.postValue(callResult.data)
        }

        private fun onUploadResult(callResult: CallResult<BgVideoIdResponse>?) {
            // Only a positive code counts as success. A null result, null data or a code of 0 or
            // less is reported as a failure. For example, code 0 gives errorCode "0", and a null
            // result gives errorCode "".
            if ((callResult?.data?.code ?: -1) > 0) {
                StatisticsAgent.getInstance().onEvent("BgVideoUploadSuccess")
            } else {
                val params = HashMap<String, String>()
                val error = callResult?.error
                // An error of type BgVideoPostResult supplies its own resultCode. Otherwise the
                // response code, or an empty string, is used.
                if (error is BgVideoPostResult) {
                    params["errorCode"] = error.resultCode.toString()
                    StatisticsAgent.getInstance().reportEvent("BgVideoUploadFail", "", params)
                } else {
                    params["errorCode"] = "${callResult?.data?.code ?: ""}"
                    StatisticsAgent.getInstance().reportEvent("BgVideoUploadFail", "", params)
                }
            }
        }
    }
}
