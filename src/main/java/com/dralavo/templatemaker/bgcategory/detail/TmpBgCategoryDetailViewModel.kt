/*
 * Backs a background-category detail screen. It pages a background video list from the server into
 * categoryDetail, and it runs one background download at a time, publishing that download's state
 * through bgDownloadStatus. startDownload records the video and its task in downloadingPair,
 * starts the task on ComponentDownloadService and keeps the returned tag in makeBgDownloadTag,
 * which cancelDownload uses later. The download callbacks assign LiveData values directly, so they
 * must arrive on the main thread, while the list request uses postValue.
 */
package com.dralavo.templatemaker.bgcategory.detail

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.download.ComponentDownloadService

import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.arch.viewmodel.ResultCallback
import com.dralavo.log.Logger2 as AppLogger
import com.dralavo.templatemaker.bgcategory.BgCategoryApi as TemplatePostApi
import com.dralavo.templatemaker.bgcategory.bean.TmpBgVideoListResponse as CategoryDetail
import com.dralavo.templatemaker.download.BaseDownloadTask as DownloadTask
import com.dralavo.templatemaker.download.DownloadCallback
import com.dralavo.templatemaker.download.TmpBgDownloadTask

import tv.athena.core.axis.Axis

class TmpBgCategoryDetailViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Holds the tag returned by startTask. It stays null if ComponentDownloadService is
     * unavailable, and then cancelDownload does nothing.
     */
    var makeBgDownloadTag: String? = null

    private var downloadingPair: Pair<TmpBgVideo, DownloadTask<*>>? = null

    private val bgDownloadStatus: MutableLiveData<ComponentResLoadStatus> = MutableLiveData()
    fun getBgDownloadStatus(): MutableLiveData<ComponentResLoadStatus> = bgDownloadStatus

    private val categoryDetail: MutableLiveData<CategoryDetail> = MutableLiveData()
    fun getCategoryDetail(): MutableLiveData<CategoryDetail> = categoryDetail

    /**
     * Built on first access; the !! throws if CommonService is not registered with Axis.
     */
    val templateBgApi: TemplatePostApi by lazy {
        Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP)
                .create(TemplatePostApi::class.java)
    }

    /**
     * 获取正在下载的背景组件
     */
    fun getCurrentDownloadPair(): Pair<TmpBgVideo, DownloadTask<*>>? {
        val value = bgDownloadStatus.value ?: return null
        // Falls back to the pair of the started download when the stored bean is not a Pair, as
        // with the progress-only value that onLoading sets.
        return value.componentResBean as? Pair<TmpBgVideo, DownloadTask<*>> ?: downloadingPair
    }

    /**
     * 是否正在下载
     */
    fun isDownloading(): Boolean {
        // Only a status of 1 counts as downloading; a null value, before any download has started,
        // reads as idle.
        return bgDownloadStatus.value != null && bgDownloadStatus.value?.status == 1
    }

    fun cancelDownload() {
        makeBgDownloadTag?.let {
            Axis.getService(ComponentDownloadService::class.java)?.cancel(it)
            // The cancel status is published only while the status is 1, so a download that has
            // already finished or failed keeps its final status.
            if (isDownloading()) {
                // 修改状态为取消
                bgDownloadStatus.value = ComponentResLoadStatus.cancel(getCurrentDownloadPair())
            }
        }
    }

    fun startDownload(tmpBgVideo: TmpBgVideo) {
        // A second call while the status is 1 is ignored, not queued, so at most one background
        // download runs from this model.
        if (isDownloading()) return

        val downloadTaskList = arrayListOf<DownloadTask<*>>(TmpBgDownloadTask(tmpBgVideo))
        // Stored before the task starts so that getCurrentDownloadPair can still return the video
        // and task while an onLoading value, which carries only the progress, is current.
        downloadingPair = Pair(tmpBgVideo, downloadTaskList[0])
        makeBgDownloadTag = Axis.getService(ComponentDownloadService::class.java)?.startTask(downloadTaskList.toList(), object : DownloadCallback<List<DownloadTask<*>>> {
            override fun onStart(tag: Any?, task: List<DownloadTask<*>>?) {
                task?.run {
                    AppLogger.info("TmpBgViewModel", "onStart:id=${this[0].getId2()},url=${this[0].getUrl2()},path=${this[0].getPath()}")
                    bgDownloadStatus.value = ComponentResLoadStatus.start(Pair(tmpBgVideo, downloadTaskList[0]))
                }
            }

            override fun onLoading(tag: Any?, task: List<DownloadTask<*>>?, progress: Float) {
                task?.run {
                    // Each progress update replaces the whole status value with one that has no
                    // video/task pair.
                    bgDownloadStatus.value = ComponentResLoadStatus.loading(progress)
                    AppLogger.info("TmpBgViewModel", "onLoading:progress=$progress")
                }
            }

            override fun onSuccess(tag: Any?, task: List<DownloadTask<*>>?) {
                task?.run {
                    bgDownloadStatus.value = ComponentResLoadStatus.success(Pair(tmpBgVideo, downloadTaskList[0]))
                    AppLogger.info("TmpBgViewModel", "onSuccess:id=${this[0].getId2()},url=${this[0].getUrl2()},path=${this[0].getPath()}")
                }
            }

            override fun onFailure(tag: Any?, task: List<DownloadTask<*>>?, exception: Throwable?) {
                task?.run {
                    bgDownloadStatus.value = ComponentResLoadStatus.error(exception, Pair(tmpBgVideo, downloadTaskList[0]))
                    AppLogger.error("TmpBgViewModel", "onFailure:id=${this[0].getId2()},url=${this[0].getUrl2()},path=${this[0].getPath()}", exception)
                }
            }
        })
    }

    fun loadCategoryDetail(category: String?, page: Int, countPerPage: Int = 15) {
        // Each response is posted with postValue, so the callback may run off the main thread.
        // Every page replaces the previous value rather than being appended to it; with the
        // default, a call for page 2 asks for 15 items.
        newCall(templateBgApi.getBgVideoList(category, page, countPerPage), object : ResultCallback<CategoryDetail> {
            override fun onResult(result: CallResult<CategoryDetail>) {
                categoryDetail.postValue(result.data)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()

        // Cancels every task on the shared download service, not just the one tagged by
        // makeBgDownloadTag.
        Axis.getService(ComponentDownloadService::class.java)?.cancelAllTask()
    }
}
