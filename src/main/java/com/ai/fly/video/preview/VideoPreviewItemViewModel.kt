/*
 * Backs one video preview item: it holds the current MomentWrap, mirrors its share, download and
 * comment counts from EventBus events, downloads and saves the video, reports plays and downloads,
 * sends likes, and loads template data with the resources it needs. Results reach the UI only
 * through LiveData and SingleLiveEvent fields, most of which also have alias getters and
 * forwarding methods near the end. Template preparation runs as a chain: loadTemplateByUmakeId
 * fetches the config, onTemplateLoaded checks it, prepareEffects resolves font URLs, and
 * startComponentTasks builds download tasks whose progress lands in componentStatus. setMoment
 * should come before the count, report, download and favor methods, since they read the stored
 * moment.
 */
package com.ai.fly.video.preview

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.service.ReportService
import com.ai.fly.login.LoginService
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.common.mvvm.SingleLiveEvent
import com.ai.fly.common.mvvm.LoadState
import com.ai.fly.video.R
import com.ai.fly.video.VideoService
import com.ai.fly.video.VideoShareService
import com.ai.fly.video.bean.FavorResult
import com.ai.fly.video.event.CommentEvent
import com.ai.fly.video.event.DownloadEvent
import com.ai.fly.video.event.MomentShareEvent
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.arch.viewmodel.CallHandle as CancelableCall
import com.dralavo.templatemaker.TemplateService
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.EffectItem
import com.dralavo.templatemaker.bean.GetConfBymakeIdRsp
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.download.BaseDownloadTask
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.templatemaker.download.DownloadCallback
import com.dralavo.templatemaker.download.EffectDownloadTask
import com.dralavo.templatemaker.download.FontDownloadTask
import com.dralavo.templatemaker.download.TmpBgDownloadTask
import com.dralavo.templatemaker.font.FontManger
import com.dralavo.log.Logger
import com.dralavo.log.Logger2
import com.template.util.http.download.FileInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.athena.core.axis.Axis
import java.util.ArrayList

class VideoPreviewItemViewModel(context: Application) : BaseAndroidViewModel(context) {

    /**
     * Kept to look up the localized failure message in onDownloadResult.
     */
    private var application: Application

    init {
        application = context
        // EventBus holds this subscriber until the unregister in onCleared, so the two calls must
        // stay paired.
        EventBus.getDefault().register(this)
    }

    val videoData = MutableLiveData<FavorResult>()
    /**
     * Filled by onDownloadResult: Start at 0 percent, Progress as a fraction, Finish with the file
     * path, or Error.
     */
    val downloadEvent =     SingleLiveEvent<LoadState>()
    /**
     * Handle of the newest video download; downloadVideo cancels the old one before replacing it.
     */
    private var downloadCall: CancelableCall? = null
    /**
     * Handle of the config request started by loadTemplateByUmakeId; cancelled before a new
     * request and by cancelComponentTask.
     */
    private var componentCall: CancelableCall? = null
    /**
     * Batch id from ComponentDownloadService.startTask, used to cancel that batch; nothing here
     * resets it after the batch ends.
     */
    private var componentTaskId: String? = null
    /**
     * A stored true makes later saveToGallery calls skip the save and emit true again.
     */
    val saveResult = SingleLiveEvent<Boolean>()
    /**
     * The three counts are set with .value, which LiveData allows only on the main thread.
     */
    val shareCount = MutableLiveData<Int>()
    val downloadCount = MutableLiveData<Int>()
    val commentCount = MutableLiveData<Int>()

    /**
     * Services are looked up once when the view model is built and may be null; each use goes
     * through ?., so with a missing service its method is never called.
     */
    private val videoService: VideoService? = Axis.getService(VideoService::class.java)
    private val reportService: ReportService? = Axis.getService(ReportService::class.java)
    private val templateService: TemplateService? = Axis.getService(TemplateService::class.java)
    /**
     * Carries start, loading with a fraction, success, error or cancel; every status except
     * loading holds a pair of config data and task list.
     */
    val componentStatus = MutableLiveData<ComponentResLoadStatus>()
    val templateState = MutableLiveData<LoadState>()
    /**
     * Matched by lMomId against the moments that arrive in events.
     */
    private var moment: MomentWrap? = null

    /**
     * Posts Loading, then Success only for a non-negative code with a non-null biId. A missing
     * code falls back to a negative constant, so a null response ends as Failure with that number
     * in the message. postValue lets the callback run on any thread.
     */
    fun fetchTemplate(makeSameId: String) {
        templateState.postValue(LoadState.Loading)
        newCall(templateService?.getConfBySkyMediaUmakeId(makeSameId)) {
            val code = it?.data?.code?: -8870
            val data =  it?.data?.data

            if (code >= 0) {
                if (data?.biId != null) {
                    templateState.postValue(LoadState.Success("success", data))
                } else {
                    templateState.postValue(LoadState.Failure("Invalid data.($code)"))
                }
            } else {
                templateState.postValue(LoadState.Failure("Failed to load data.($code)"))
            }
        }
    }

    fun setMoment(moment: MomentWrap?) {
        this.moment = moment
    }

    /**
     * Skips null moments and negative iType, then copies iShareNum only when lMomId matches. With
     * no stored moment, moment?.lMomId is null and never equals the event's id, so nothing
     * changes.
     */
    fun updateShareNum(evtMoment: MomentWrap?) {
        if (evtMoment ==  null || evtMoment.iType < 0) return
        if (moment?.lMomId == evtMoment.lMomId) {
            shareCount.value =  evtMoment.iShareNum
        }
    }

    /**
     * Same filter as updateShareNum, for the download count.
     */
    fun updateDownloadNum(evtMoment: MomentWrap?) {
        if (evtMoment ==  null || evtMoment.iType < 0) return
        if (moment?.lMomId == evtMoment.lMomId) {
            downloadCount.value =  evtMoment.iDownloadNum
        }
    }

    fun updateCommentNum(evtMoment: MomentWrap?) {
        if (evtMoment ==  null || evtMoment.iType < 0) return
        if (moment?.lMomId == evtMoment.lMomId) {
            commentCount.value =  evtMoment.iCommentNum
        }
    }

    /**
     * Main-thread delivery is what the setValue calls in the update methods require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: MomentShareEvent) {
        updateShareNum(evt.moment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: DownloadEvent) {
        updateDownloadNum(evt.moment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: CommentEvent) {
        updateCommentNum(evt.moment)
    }


    /**
     * Raises the local count first so the UI moves without waiting for the server, e.g. 41 shows
     * as 42 at once. With no moment a report is still sent, carrying id 0 and empty strings.
     */
    public fun reportDownload() {
        moment?.apply {
            iDownloadNum++
            updateDownloadNum(moment)
        }
        // Read once so the three arguments come from the same moment.
        val moment = moment
        val downloadCall = reportService?.reportVideoDownload(
            moment?.lMomId ?: 0L,
            moment?.sMaterialId ?: "",
            moment?.sMaterialType ?: ""
        )
        newCall(downloadCall) {
            Log.d("VIDEO", "report result=${it?.data}")
        }
    }

    public fun reportPlay(biid: Int, momentId: Long, materialId:String, materialType: String) {
        // Looks the service up on each call instead of using reportService; the result is only
        // logged.
        newCall(Axis.getService(ReportService::class.java)?.reportVideoPlay(biid ,momentId, materialId,materialType)){
            Logger.withTag("VideoPreviewViewModel").info("result${it?.data}")
        }
    }

    /**
     * Present config data goes on to prepareEffects; otherwise the error is logged and published
     * as an error status without a payload.
     */
    private fun onTemplateLoaded(it: CallResult<GetConfBymakeIdRsp>?) {
        val data = it?.data?.data
        if (data != null) {
            val mBgVideoInfo = data.bgVideoInfo
            val effectItems = data.effectItems
            prepareEffects(mBgVideoInfo, it, effectItems)
        } else {
            Logger2.error("VideoPreviewItemViewModel", "loadDataForTemplateMaker error", it!!.error)
            componentStatus.value  = ComponentResLoadStatus.error(it.error, null)
        }
    }

    /**
     * Effects whose first input names a font get their URLs from FontManger before any task is
     * built; with none, startComponentTasks runs at once. Results are matched by index, so the
     * i-th font item fills fonts[i].fontUrl, while extra items and items without a url are
     * ignored.
     */
    private fun prepareEffects(
        bgVideoInfo: TmpBgVideo?,
        response: CallResult<GetConfBymakeIdRsp>,
        effectMap: Map<Int, EffectItem>?
    ) {
        val fonts = effectMap?.values?.filter {
            it.inputList?.firstOrNull()?.fontName != null
        }?.toMutableList()

        if (fonts.isNullOrEmpty()) {
            startComponentTasks(bgVideoInfo, response, effectMap)
        } else {
            // Makes loadTemplateByUmakeId return early until the font lookup answers.
            fontLoading = true
            val fontNames = ArrayList<String?>().also { names ->
                fonts.forEach {
                    names.add(it.inputList?.first()?.fontName)
                }
            }
            newCall(FontManger.loadFonts(fontNames)) {
                it?.data?.forEachIndexed { index, fontItem ->
                    fonts.getOrNull(index)?.let { effectItem ->
                        fontItem.url?.let { fontUrl -> effectItem.fontUrl = fontUrl }
                    }
                }
                // Cleared whatever the lookup returned, so a failed lookup still proceeds with the
                // effects unchanged.
                fontLoading = false
                startComponentTasks(bgVideoInfo, response, effectMap)
            }
        }
    }

    /**
     * A null background, id 0 or empty url ends at once with success and an empty task list, so no
     * effect or font is fetched then. Otherwise it builds one background task, one
     * EffectDownloadTask per effect and a FontDownloadTask where FontManger.needDownload is true;
     * two effects with one missing font give four tasks.
     */
    fun startComponentTasks(
        bgVideoInfo: TmpBgVideo?,
        response: CallResult<GetConfBymakeIdRsp>,
        effectMap: Map<Int, EffectItem>?
    ) {
        if (isBgVideoEmpty(bgVideoInfo)) {
            componentStatus.value = ComponentResLoadStatus.success(Pair(response.data.data, ArrayList<BaseDownloadTask<*>>()))
            return
        }

        val downloadTasks = arrayListOf<BaseDownloadTask<*>>()
        bgVideoInfo?.let {
            TmpBgDownloadTask(it).apply {
                downloadTasks.add(this)
            }
        }
        effectMap?.forEach { (_, effectItem) ->
            EffectDownloadTask(effectItem).apply {
                downloadTasks.add(this)
            }
            val fontName = effectItem.inputList?.firstOrNull()?.fontName
            if (FontManger.needDownload(fontName)) {
                FontDownloadTask(effectItem).apply {
                    downloadTasks.add(this)
                }
            }
            // The local font path is set for every named font before its download runs.
            if(fontName != null) {
                effectItem.fontPath = FontManger.getFontFile(fontName).absolutePath
            }
        }

        if (downloadTasks.isNotEmpty()) {
            // Each callback maps a batch event to componentStatus with setValue, which needs the
            // main thread.
            componentTaskId = Axis.getService(ComponentDownloadService::class.java)?.startTask(
                    downloadTasks.toList(),
                    object : DownloadCallback<List<BaseDownloadTask<*>>> {
                        override fun onStart(`object`: Any?, downloadTask: List<BaseDownloadTask<*>>?) {
                            componentStatus.setValue(ComponentResLoadStatus.start(Pair(response.data.data, downloadTask)))
                        }

                        override fun onSuccess(`object`: Any?, downloadTask: List<BaseDownloadTask<*>>?) {
                            componentStatus.setValue(ComponentResLoadStatus.success(Pair(response.data.data, downloadTask)))
                        }

                        override fun onFailure(`object`: Any?, downloadTask: List<BaseDownloadTask<*>>?, throwable: Throwable?) {
                            componentStatus.setValue(ComponentResLoadStatus.error(throwable, Pair(response.data.data, downloadTask)))
                        }

                        override fun onLoading(`object`: Any?, downloadTask: List<BaseDownloadTask<*>>?, v: Float) {
                            componentStatus.setValue(ComponentResLoadStatus.loading(v))
                            Logger2.info("VideoPreviewItemViewModel", "onLoading:progress=$v")
                        }
                    })
        } else {

            componentStatus.value = ComponentResLoadStatus.success(Pair(response.data.data, ArrayList<BaseDownloadTask<*>>()))
        }

        Logger2.info("VideoPreviewItemViewModel", response.data.toString())
    }

    /**
     * On error the result is false; a successful copy started from enter_from_popular also counts
     * as a download through reportDownload.
     */
    fun saveToGallery(filePath: String, enterFrom: String) {
        if (saveResult.value == true){
            saveResult.value = true
            return
        }
        newCall(Axis.getService(VideoShareService::class.java)?.saveToDICM(filePath)) {
            if (it?.error != null) {
                saveResult.value = false
                Logger.error(it.error)
            } else {
                saveResult.value =it?.data?.first as Boolean
                if (it?.data?.first == true && enterFrom == "enter_from_popular") {
                    reportDownload()
                    Logger.info("Copy VideoFile Success! " + it?.data)
                }
            }
        }
    }

    /**
     * Done gives Finish with the absolute path, progress 0 gives Start, and other progress is
     * scaled from percent to a fraction, e.g. 45 becomes 0.45f. An error becomes an Error wrapping
     * the localized message and the cause.
     */
    private fun onDownloadResult(it: CallResult<FileInfo>?) {
        if (it?.error == null) {
            val fileInfo = it!!.data
            if (fileInfo.mIsDone) {
                downloadEvent.postValue(LoadState.Finish(fileInfo.mFile.absolutePath))
            } else {
                if (fileInfo.mProgress == 0){
                    downloadEvent.postValue(LoadState.Start)
                } else {
                    downloadEvent.postValue(LoadState.Progress(fileInfo.mProgress * 1.0f / 100))
                }
            }
        } else {
            val message: String = application!!.getString(R.string.str_video_download_fail_please_retry)
            downloadEvent.postValue(LoadState.Error(Exception(message, it?.error)))
            Logger.withTag("VideoShareBottomViewModel").error(it?.error,"downloadFile $message")
        }
    }

    /**
     * Set by prepareEffects while font URLs are being fetched.
     */
    private var fontLoading = false

    /**
     * Cancels only a handle that exists and is not yet cancelled; the handle itself is kept.
     */
    fun cancelDownload() {
        if (downloadCall != null && !downloadCall!!.isCanceled) {
            downloadCall?.cancel()
        }
    }

    /**
     * Cancels the config request, then the download batch if one was started. A cancel status,
     * keeping the previous payload, is published only while the status is loading.
     */
    fun cancelComponentTask() {
        componentCall?.cancel()
        componentTaskId?.let {
            Axis.getService(ComponentDownloadService::class.java)?.cancel(it)
            if (isLoading) {
                componentStatus.value = ComponentResLoadStatus.cancel(componentStatus.value?.componentResBean)
            }
        }
    }

    fun downloadVideo() {
        val videoUrlMakeWaterMark = getVideoUrl(moment)
        cancelDownload()
        downloadCall = newCall(Axis.getService(VideoShareService::class.java)?.downloadVideo(videoUrlMakeWaterMark)) {
            onDownloadResult(it)
        }
    }

    // Prefers the watermarked video URL and falls back to the plain one.
    fun getVideoUrl(moment: MomentWrap?): String {
        var url = ""
        // With no moment both branches are skipped and the initial url is returned.
        if (!TextUtils.isEmpty(if (moment != null) moment.tVideo?.sWaterVideoUrl else "")) {
            url = moment?.tVideo?.sWaterVideoUrl.toString()
        } else if (moment != null) {
            url = moment.tVideo?.sVideoUrl ?: ""
        }
        return url
    }

    /**
     * Used by startComponentTasks to decide whether any download is needed.
     */
    fun isBgVideoEmpty(bgVideoInfo: TmpBgVideo?): Boolean {
        return bgVideoInfo == null || bgVideoInfo.id == 0L || TextUtils.isEmpty(
                bgVideoInfo.url
        )
    }

    /**
     * Returns early while resources load or fonts resolve; otherwise drops any pending config
     * request and routes the new result to onTemplateLoaded.
     */
    fun loadTemplateByUmakeId(makeSameId: String) {
        if (isLoading || fontLoading) return
        componentCall?.cancel()
        componentCall = newCall(templateService?.getConfByUmakeId(makeSameId)) {
            onTemplateLoaded(it)
        }
    }

    /**
     * as? can check only that the payload is a Pair, since generic arguments are erased at
     * runtime; it is null when no status is set.
     */
    val componentResult get()= componentStatus.value?.componentResBean as? Pair<GetConfBymakeIdRsp.Data, List<BaseDownloadTask<*>>?>

    /**
     * The members from here to isLogin only forward to the fields and methods above.
     */
    fun initMomentWrap(moment: MomentWrap?) = setMoment(moment)

    val favorResult get() = videoData

    val downloadStatus get() = downloadEvent

    /** The result of saving the downloaded video into the gallery. */
    val operateStatus get() = saveResult

    val materialLoadStatus get() = templateState

    val componentResLoadStatus get() = componentStatus

    fun onVideoDownloaded(filePath: String, enterFrom: String) = saveToGallery(filePath, enterFrom)

    fun getTemplateMakeData() = componentResult

    fun isBgVideoInvalid(bgVideoInfo: TmpBgVideo?) = isBgVideoEmpty(bgVideoInfo)

    fun cancelDownloadVideo() = cancelDownload()

    fun loadMaterial(materialId: String) = fetchTemplate(materialId)

    fun downloadComponent(makeSameId: String) = loadTemplateByUmakeId(makeSameId)

    fun cancelComponentDownload() = cancelComponentTask()

    fun reportVideoPlay(playTime: Int, momentId: Long, materialId: String, materialType: String) =
        reportPlay(playTime, momentId, materialId, materialType)

    /**
     * False also when no LoginService is registered.
     */
    fun isLogin(): Boolean = Axis.getService(LoginService::class.java)?.isLogin() == true

    /**
     * Likes or unlikes the moment on the server; favorResult tells status 0 when the server
     * answers with a non-negative code, else 1.
     */
    fun favor(isFavor: Boolean) {
        // Without a stored moment nothing is emitted; without a VideoService failure status 1 is
        // emitted at once.
        val momId = moment?.lMomId ?: return
        val call = videoService?.postMomentFavor(momId, isFavor)?.toObservable()
        if (call == null) {
            videoData.value = FavorResult(momId, isFavor, 1)
            return
        }
        newCall(call) {
            // An error result counts as failure even if a code is present.
            val ok = it?.error == null && (it?.data?.code ?: -1) >= 0
            videoData.value = FavorResult(momId, isFavor, if (ok) 0 else 1)
        }
    }

    /**
     * Calls cancelAllTask on the download service instead of cancelling only componentTaskId.
     */
    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        Axis.getService(ComponentDownloadService::class.java)?.cancelAllTask()
    }

    // Status 1 means the component resources are still being loaded.
    val isLoading: Boolean get() = componentStatus.value?.status == 1

    companion object

}
