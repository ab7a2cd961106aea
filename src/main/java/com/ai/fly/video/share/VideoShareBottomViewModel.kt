/*
 * Drives video sharing for one moment. It prepares a shareable video file, saves videos to the
 * gallery, hands file paths to per-app share helpers, copies the share link, and reports downloads
 * and shares. Outcomes are published through the SingleLiveEvent fields, either set directly or
 * posted from callbacks. Callers set moment first, because applyShareType, prepareVideoFile,
 * saveToDcim and copyShareLink read it; applyShareType then starts prepareVideoFile for channels
 * that need a file. The download call, the watermark service and the Facebook helper are kept in
 * fields so onCleared can cancel or release them.
 */
package com.ai.fly.video.share

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.ai.fly.base.bean.ABTestData
import com.ai.fly.base.service.ABTestService
import com.ai.fly.base.service.ReportService
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.common.mvvm.LoadState
import com.ai.fly.common.mvvm.SingleLiveEvent
import app.share.FacebookShare
import com.ai.fly.share.AppShareUtil
import com.ai.fly.share.OtherAppShare
import com.ai.fly.share.TikTokShare
import com.ai.fly.video.R
import com.ai.fly.video.StatusVideoService
import com.ai.fly.video.VideoShareService
import com.ai.fly.video.bean.shortlink.ShortLinkResponse
import com.ai.fly.video.event.DownloadEvent
import com.ai.fly.video.event.MomentShareEvent
import com.bi.baseapi.service.watermark.IVideoWatermarkService
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.arch.viewmodel.CallHandle as CancelableCall
import com.dralavo.arch.viewmodel.ResultCallback
import com.ai.fly.utils.MediaStoreHelper as MediaUtil
import com.dralavo.log.Logger
import com.template.util.http.download.FileInfo
import org.greenrobot.eventbus.EventBus
import java.io.File
import tv.athena.core.axis.Axis

class VideoShareBottomViewModel(mApplication: Application) : BaseAndroidViewModel(mApplication) {
    val mApplication = mApplication

    /**
     * Carries the prepared video file: loading, progress as a fraction from 0 to 1, the file path
     * on success, or a failure wrapping the download error.
     */
    val downloadStatus = SingleLiveEvent<LoadState>()
    /**
     * Holds the gallery save outcome as a success flag plus a path; on an error the flag is false
     * and the path is empty.
     */
    val saveResult = SingleLiveEvent<Pair<Boolean, String?>?>()
    val copyDone = SingleLiveEvent<Boolean>()
    /**
     * Reports the Instagram watermark export and is fed only by watermarkListener.
     */
    val shareInsStatus = SingleLiveEvent<LoadState>()
    val shortLinkStatus = SingleLiveEvent<ShortLinkResponse.ShortLinkData?>()

    /**
     * The one in-flight download. prepareVideoFile cancels it before starting another, and
     * onCleared cancels it.
     */
    private var downloadCall: CancelableCall? = null
    private var watermarkService: IVideoWatermarkService? = null
    private var shareHelper: FacebookShare? = null

    private val reportService = Axis.getService(ReportService::class.java)

    /**
     * Must be set before applyShareType, prepareVideoFile, saveToDcim or copyShareLink is used;
     * applyShareType does nothing while it is null.
     */
    var moment: MomentWrap? = null

    var shareType: Int = 0

    private val statusVideoService = Axis.getService(StatusVideoService::class.java)

    fun shareToInstagram(filePath: String) {
        // The service is fetched, initialised with this file and given the listener only once, so
        // later calls export from the file passed first.
        if (watermarkService == null) {
            watermarkService = Axis.getService(IVideoWatermarkService::class.java)
            watermarkService!!.init(null, File(filePath), 0)
            watermarkService!!.addListener(watermarkListener)
        }
        watermarkService!!.exportInsMarkedVideo("")
    }


    fun saveVideoToDcim(filePath: String, enterFrom: String) {
        // Once a save has succeeded, the stored result is set again instead of copying the file a
        // second time.
        if (saveResult.value?.first == true) {
            saveResult.value = saveResult.value
            return
        }
        val service = Axis.getService(VideoShareService::class.java)
        val result = service?.saveToDICM(filePath)
        newCall(result) { result ->
            if (result.error != null) {
                saveResult.value = Pair<Boolean, String?>(false, "")
                Logger.error(result.error)
            } else {
                // Under scoped storage the service's pair is published as is; otherwise the
                // success flag is kept and the path is replaced by the source filePath.
                if (MediaUtil.isScopedStorage()) {
                    saveResult.setValue(result.data)
                } else {
                    saveResult.setValue(
                        Pair<Boolean, String?>(
                            result.data!!.first, filePath
                        )
                    )
                }

                // count the download for videos entered from popular
                if (result.data!!.first && "enter_from_popular" == enterFrom) {
                    reportDownload(moment)
                    Logger.info("Copy VideoFile Success! " + result.data)
                }
            }
        }
    }

    /**
     * Records the chosen channel code and, for the codes listed below, starts preparing the video
     * file; any other code only updates shareType.
     */
    fun applyShareType(type: Int) {
        if (moment == null) {
            return
        }
        shareType = type
        when (type) {
            // channels that need the video file
            11, 12, 17,
            5, 6, 7, 8, 9
            -> {
                prepareVideoFile()
            }

            else -> {
            }
        }
    }

    /**
     * Every share method logs a warning and returns when the activity is null.
     */
    fun shareFacebook(activity: Activity?, filePath: String, shareAppId: String?) {
        if (activity == null) {
            Logger.tag("VideoShareBottomViewModel").warn("shareFaceBook() Host Activity is null")
            return
        }
        // The helper is built with the first non-null activity and reused after that; onCleared
        // releases it.
        if (shareHelper == null) {
            shareHelper = FacebookShare(activity)
        }
        shareHelper?.share(filePath, shareAppId, null)
    }

    fun shareInstagramApp(activity: Activity?, filePath: String) {
        if (activity == null) {
            Logger.tag("VideoShareBottomViewModel")
                .warn("shareToInstagram() Host Activity is null")
            return
        }
        AppShareUtil.shareToInstagram(activity, filePath)
    }

    fun shareMessengerApp(activity: Activity?, filePath: String) {
        if (activity == null) {
            Logger.tag("VideoShareBottomViewModel")
                .warn("shareToMessenger() Host Activity is null")
            return
        }
        AppShareUtil.shareToMessenger(activity, filePath)
    }

    fun shareOtherApps(activity: Activity?, filePath: String) {
        if (activity == null) {
            Logger.tag("VideoShareBottomViewModel")
                .warn("shareToOtherApp() Host Activity is null")
            return
        }
        // These package names are handed to OtherAppShare as its blacklist; four of them are the
        // Facebook, WhatsApp, Messenger and Instagram packages the adapter checks.
        val blackList: ArrayList<String> = ArrayList()
        blackList.add("com.facebook.katana")
        blackList.add("com.whatsapp")
        blackList.add("com.facebook.orca")
        blackList.add("com.ss.android.ugc.trill")
        blackList.add("com.zhiliaoapp.musically")
        blackList.add("com.instagram.android")
        OtherAppShare.share(activity, filePath, blackList)
    }

    fun shareTikTokApp(activity: Activity?, filePath: String) {
        if (activity == null) {
            Logger.tag("VideoShareBottomViewModel").warn("shareToTikTok() Host Activity is null")
            return
        }
        TikTokShare.share(activity, filePath)
    }

    fun shareWhatsappApp(activity: Activity?, filePath: String, shareContentUrl: String?) {
        if (activity == null) {
            Logger.tag("VideoShareBottomViewModel")
                .warn("shareToWhatsapp() Host Activity is null")
            return
        }
        AppShareUtil.shareToWhatsapp(activity, filePath, shareContentUrl)
    }

    fun cancelWatermarkService() {
        watermarkService?.cancel()
    }

    fun cancelDownload() {
        // Only a call that exists and is not already cancelled is cancelled, so repeated calls do
        // nothing extra.
        if (downloadCall != null && !downloadCall!!.isCanceled) {
            downloadCall!!.cancel()
        }
    }

    fun copyToClipboard(text: String?) {
        val clipboard: ClipboardManager =
            mApplication.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        if (clip != null) {
            clipboard.setPrimaryClip(clip)
        }
    }

    fun copyShareLink() {
        copyToClipboard(getShareLink(moment))
        // copyDone is set true after every copy, even when the copied link is empty.
        copyDone.value = true
    }

    fun prepareVideoFile() {
        // A local moment already has its file, so its sVideoUrl is posted as the success path
        // without any download.
        if (isLocalMoment()) {
            downloadStatus.postValue(LoadState.success(moment?.tVideo?.sVideoUrl))
        } else {
            downloadStatus.postValue(LoadState.LOADING)
            val link: String? = getShareLink(moment)
            // Cancelling first keeps an earlier download from posting progress or results over the
            // new one.
            cancelDownload()
            val service = Axis.getService(VideoShareService::class.java)
            downloadCall = newCall(service?.downloadVideo(link)) { t: CallResult<FileInfo?>? ->
                if (t == null || t.error != null) {
                    mApplication.getString(R.string.str_video_download_fail_please_retry).apply {
                        downloadStatus.postValue(LoadState.fail(Exception(this, t?.error)))
                        Logger.tag("VideoShareBottomViewModel")
                            .error(t?.error, "downloadFile $this")
                    }
                    return@newCall
                }

                if (t.data!!.mIsDone) {
                    downloadStatus.postValue(LoadState.success(t.data!!.mFile.absolutePath))
                } else {
                    // Progress arrives as an integer from 0 to 100 and is scaled to a fraction;
                    // for example, 45 becomes 0.45f.
                    downloadStatus.postValue(LoadState.progress(t.data!!.mProgress * 1.0f / 100))
                }
            }
        }
    }

    fun saveToDcim() {
        // Only local moments are handled; for others this returns without touching saveResult.
        if (!isLocalMoment()) {
            return
        }
        if (saveResult.value?.first== true) {
            saveResult.value = saveResult.value
            return
        }

        moment?.let { moment ->
            statusVideoService?.download(moment.lMomId).apply {
                newCall(this,object : ResultCallback<Pair<Boolean, String?>?>{
                    override fun onResult(result: CallResult<Pair<Boolean, String?>?>) {
                        if (result.error != null) {
                            saveResult.value =
                                Pair<Boolean, String?>(false, "")
                            Logger.warn(result.error)
                        } else {
                            saveResult.setValue(result.data)
                        }
                    }

                })
            }
        }

    }

    /**
     * Prefers the watermarked URL when it is non-empty, then the plain URL, then an empty string.
     * For example, an empty sWaterVideoUrl with sVideoUrl set returns sVideoUrl, and a null wrap
     * returns empty.
     */
    fun getShareLink(wrap: MomentWrap?): String? {
        return if (!TextUtils.isEmpty(wrap?.tVideo?.sWaterVideoUrl ?: "")) wrap?.tVideo?.sWaterVideoUrl.toString() else wrap?.tVideo?.sVideoUrl
                ?: ""
    }

    fun isLocalMoment(): Boolean {
        // A moment counts as local only when it exists and its iType is -1.
        return moment != null && moment!!.iType == -1
    }

    fun isVideoWallpaperEnabled(): Boolean {
        Axis.getService(ABTestService::class.java)?.also {
            val curAbInfo: ABTestData? = it.curAbInfo
            // The feature is on only when the service is present, AB info exists and its
            // videoWallpaper is 1; anything else, including a missing service, gives false.
            if (curAbInfo != null && curAbInfo.videoWallpaper == 1) {
                return true
            }
        }
        return false
    }

    fun reportDownload(wrap: MomentWrap?) {
        // The counter is increased on the passed wrap itself and a DownloadEvent carrying it is
        // posted.
        wrap?.let {
            it.iDownloadNum++
            EventBus.getDefault().post(DownloadEvent(it))
        }
        // The server report goes out even for a null wrap, using 0 and empty ids; its result is
        // only logged.
        val lMomId = wrap?.lMomId ?: 0L
        val materialId = wrap?.sMaterialId ?: ""
        val materialType = wrap?.sMaterialType ?: ""
        newCall(reportService?.reportVideoDownload(lMomId,materialId,materialType)) { result ->
            Log.d("VIDEO", "report result=" + result?.data)
        }
    }

    fun reportShare(wrap: MomentWrap?, channel: String) {
        // Follows the same pattern as reportDownload: it increments iShareNum in place, posts
        // MomentShareEvent, then reports with the channel, and the result is only logged.
        wrap?.let {
            it.iShareNum++
            EventBus.getDefault().post(MomentShareEvent(it))
        }
        val lMomId = wrap?.lMomId ?: 0L
        val materialId = wrap?.sMaterialId ?: ""
        val materialType = wrap?.sMaterialType ?: ""

        newCall(
            reportService?.reportVideoShare(
                lMomId,
                materialId,
                materialType,
                channel
            )
        ) { result ->
            Log.d("VIDEO", "report result=" + result?.data)
        }
    }

    private val watermarkListener: IVideoWatermarkService.WatermarkListener = object : IVideoWatermarkService.WatermarkListener {
        override fun onProgress(percent: Int) {
            // The percent is ignored; every progress tick posts the same loading state with the
            // localized loading text.
            shareInsStatus.postValue(
                LoadState(1, mApplication.getString(R.string.str_loading))
            )
        }

        override fun onSuccess(file: File) {
            watermarkService?.insMarkedVideoFile.also {
                // Success is posted only when the finished file is the very object the service
                // holds as its Instagram export, compared by reference.
                if (it === file) {
                    shareInsStatus.postValue(
                        LoadState.success(file.absolutePath)
                    )
                }
            }
        }

        override fun onError(tr: Throwable) {
            // Any export error posts a single localized share error, and the throwable itself is
            // dropped.
            shareInsStatus.postValue(
                LoadState.error(mApplication.getString(R.string.share_error))
            )
        }
    }

    fun canShare(): Boolean {
        // No condition is checked; sharing is always reported as possible.
        return true
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the Facebook helper, cancels the download and the watermark export, and then
        // detaches the listener that shareToInstagram registered.
        shareHelper?.release()
        cancelDownload()
        cancelWatermarkService()
        watermarkService?.removeListener(watermarkListener)
    }

    companion object
}
