/*
 * Drives one item page of the video viewer: posting a moment, downloading it, clearing its new
 * flag and sending play, statistics and error reports. Results come back through two event
 * LiveData fields, postStatus for the post and downloadState for the download, which the screen
 * reads through saveResultLiveData and postStateLiveData. postVideo sets LOADING, starts
 * videoService.postMoment and keeps the call handle, so cancelPost can stop it. Progress goes to
 * onPostProgress and the final result to onPostMomentResult, and both write postStatus. The report
 * methods only build maps of strings and hand them to the statistics agent, the feedback service
 * or Crashlytics.
 */
package com.ai.fly.video.look

import android.annotation.SuppressLint
import android.app.Application
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ai.fly.base.service.ReportService
import com.ai.fly.common.mvvm.LoadState
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.base.wup.VF.PostMomentRsp
import com.ai.fly.common.mvvm.SingleLiveEvent
import com.ai.fly.common.mvvm.ViewState
import com.ai.fly.login.LoginService
import com.ai.fly.settings.FeedbackService
import com.ai.fly.utils.MediaInfoParser
import com.ai.fly.video.R
import com.ai.fly.video.StatusVideoService
import com.ai.fly.video.VideoService
import com.bi.utils.DeviceUtils
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallHandle
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.log.AppLog
import com.dralavo.net.wup.converter.WupResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.ai.fly.video.bean.VideoPostParams
import com.dralavo.commonutil.util.statistics.StatisticsAgent as StatisticsManager
import tv.athena.core.axis.Axis

class VideoLookItemViewModel(context: Application) : BaseAndroidViewModel(context) {
    private val application: Application = context
    /**
     * Holds the post's current ViewState; isPostFailure, isPostSuccess and postVideo read its
     * value back, and postStateLiveData maps it.
     */
    val postStatus = SingleLiveEvent<ViewState>()
    val downloadState = SingleLiveEvent<Pair<Boolean, String>>()

    private val videoService = Axis.getService(VideoService::class.java)
    val loginService = Axis.getService(LoginService::class.java)
    val statusVideoService = Axis.getService(StatusVideoService::class.java)

    /**
     * Handle of the latest postMoment call, replaced on each postVideo so cancelPost always
     * targets the newest post.
     */
    private var postCall: CallHandle? = null

    companion object {

        fun onClearFlagDone(result: CallResult<*>) {
        }

        /**
         * Null progress values are dropped, so postStatus only ever gets a real progress fraction.
         */
        fun VideoLookItemViewModel.onPostProgress(f: Float?) {
            f?.let { postStatus.postValue(ViewState.progress(it)) }
        }

        /**
         * Branches are checked in order: call error, null data, negative server code, then
         * success. For example, a WupResponse with code -1 whose PostMomentRsp has a null sMsg
         * posts an exception carrying the post_video_failed_no_login string.
         */
        fun VideoLookItemViewModel.onPostMomentResult(result: CallResult<*>) {
            when {
                result.error != null -> {
                    val exception =
                        Exception(application.getString(R.string.post_video_failed), result.error!!)
                    postStatus.postValue(ViewState.exception(exception))
                    AppLog.tag("VideoLookItemViewModel").error(result.error, "postMoment")
                }
                result.data == null -> {
                    val exception = Exception("PostMomentRsp is null")
                    AppLog.tag("VideoLookItemViewModel").error(exception, "postMoment")
                    postStatus.postValue(ViewState.exception(exception))
                }
                result.data != null && (result.data as WupResponse).code < 0 -> {
                    // The server's own message is preferred; the localized string is used only
                    // when the response or its sMsg is null.
                    val response = (result.data.data as PostMomentRsp?)
                    val exception = Exception(
                        response?.sMsg
                            ?: application.getString(R.string.post_video_failed_no_login)
                    )
                    postStatus.postValue(ViewState.exception(exception))
                }
                else -> {
                    AppLog.tag("VideoLookItemViewModel")
                        .info(((result.data as WupResponse).data as PostMomentRsp).toString())
                    postStatus.postValue(ViewState.SUCCESS)
                }
            }
        }
    }

    /** The last save's result: first tells whether the video was saved. */
    fun saveResultLiveData(): LiveData<Pair<Boolean, String>> = downloadState

    /** The post's state in load codes: 3 started, 1 progress, 0 done, 2 failed. */
    fun postStateLiveData(): LiveData<LoadState> = Transformations.map(postStatus) {
        LoadState(it.status, it.message, it.progress)
    }

    fun downloadVideo(wrap: MomentWrap) = downloadMoment(wrap)

    /** Counts a play of the moment on the server. */
    fun reportVideoShow(momId: Long) {
        // The call's result is ignored; only the request itself matters.
        newCall(Axis.getService(ReportService::class.java)?.reportVideoPlay(0, momId, "", "")) {
        }
    }

    /** One statistics event of the post: its key, the screen and the time it took (ms, or -1). */
    fun reportPostEvent(postKey: String, from: String, elapse: Long) {
        val params = HashMap<String, String>().apply {
            this["from"] = from
            // Integer division turns milliseconds into whole seconds: 2500 gives "2", and -1 gives
            // "0".
            this["spend_time"] = "${elapse / 1000}"
        }
        StatisticsManager.getInstance().onEvent(postKey, "postStatus", params)
    }

    /** Tells the feedback system that posting the video failed, with the server's message. */
    fun reportPostFail(videoUrl: String, from: String, elapse: Long, message: String?) {
        val params = HashMap<String, String>().apply {
            this["video_url"] = videoUrl
            this["from"] = from
            this["spend_time"] = "${elapse / 1000}"
            // A null message is sent as an empty string, so the map never holds null.
            this["message"] = message ?: ""
        }
        Axis.getService(FeedbackService::class.java)?.feedbackAppError(params, 1, null)
    }

    fun isLoggedIn(): Boolean = loginService?.isLogin() ?: false

    fun cancelPost() {
        postCall?.let {
            // The handle is only cancelled when it isn't cancelled already; with no post started
            // this does nothing.
            if (!it.isCanceled) it.cancel()
        }
    }

    fun isPostFailure(): Boolean = postStatus.value?.state == 1

    fun isPostSuccess(): Boolean = postStatus.value?.state == 0

    fun clearNewFlag(momId: Long) {
        newCall(Axis.getService(StatusVideoService::class.java)?.clearNewFlag(momId)) {
            onClearFlagDone(it)
        }
    }

    fun downloadMoment(wrap: MomentWrap?) {
        // Once a download has succeeded, a repeat call sets the same pair again so observers see
        // the result without a second request.
        if (downloadState.value?.first == true) {
            downloadState.setValue(downloadState.value)
            return
        }
        // A null wrap starts no download and leaves downloadState unchanged.
        wrap?.let {
            newCall(statusVideoService?.download(it.lMomId)) {
                if (it.error != null) {
                    // Failure is reported as (false, "") so observers always get a pair.
                    downloadState.setValue(Pair(false, ""))
                    AppLog.error(it.error!!)
                } else {
                    downloadState.setValue(it.data)
                }
            }
        }
    }

    fun postVideo(videoPostParams: VideoPostParams) {
        // Re-emit the current state instead of posting again
        if (isPostFailure()) {
            postStatus.postValue(postStatus.value)
            return
        }
        // LOADING is set before the call starts; progress and the final result then come in
        // through onPostProgress and onPostMomentResult.
        postStatus.postValue(ViewState.LOADING)
        postCall = newCall(videoService?.postMoment(videoPostParams) { progress -> onPostProgress(progress) }) {
            onPostMomentResult(it)
        }
    }


    @SuppressLint("CheckResult")
    fun reportPostError(
        videoPath: String,
        bi_id: String?,
        exportStartTimeMs: Long,
        exception: Throwable?,
    ) {
        // Parsing runs on the IO thread. A null parse result throws into the empty error handler,
        // so in that case no feedback or crash record is sent.
        Observable.just(videoPath)
            .subscribeOn(Schedulers.io())
            .map {
                MediaInfoParser.instance.parse(videoPath)
                    ?: throw Exception("videoMediaInfo is null")
            }
            .subscribe({
                val params = HashMap<String, String>().apply {
                    this["spend_time"] = "${exportStartTimeMs / 1000}"
                    // File size in bytes becomes whole kilobytes: 5000 gives "4".
                    this["video_size"] = "${(it.getFileSize()) / 1024}"
                }
                val feedbackService = Axis.getService(FeedbackService::class.java)
                feedbackService?.feedbackAppError(params, 1, bi_id)
                // The exception is recorded only after parsing succeeded, and only when one was
                // given.
                exception?.let { e ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }, {
            })
    }

    fun reportPostStatus(
        postKey: String,
        videoTemplateId: String?,
        exportStartTimeMs: Long,
    ) {
        // Without a template id no event is sent at all.
        if (videoTemplateId == null)
            return
        val params = HashMap<String, String>().apply {
            this["material_id"] = videoTemplateId
            this["device_model"] = DeviceUtils.getPhoneModel()
            this["spend_time"] = "${exportStartTimeMs / 1000}"
        }

        StatisticsManager.getInstance().onEvent(postKey, "postStatus", params)
    }
}
