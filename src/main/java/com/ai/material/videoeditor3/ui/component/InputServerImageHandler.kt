/*
 * Sends a chosen local image through a server-side restyling job and saves the result at the path
 * the template expects. doHandle runs this only when the input bean names both a server style and
 * a server path. processImage then uploads the file, starts a job with the returned URL, polls the
 * job state every three seconds for up to sixty seconds, and downloads the finished image. While
 * it runs, a fake progress bar reports through onProgress to the listener held in
 * onHandleListener. Each way out of processImage clears that listener and stops the fake progress,
 * and only success moves on to handleNext.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.URLUtil
import app.handler.input.InputComponentHandler
import app.handler.input.HandlerListener
import app.handler.input.RetryListener
import app.klog.api.KLog
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.serviceimage.ServerImageService
import com.yy.bi.videoeditor.interfaces.VeServices
import app.videoeditor.base.model.server.ServerImageState
import com.yy.bi.videoeditor.utils.FakeProgress
import app.video.edit.helper.GifExporter
import app.common.util.thread.TaskExecutor
import app.download.DownloadCallback
import app.download.DownloadResult
import app.download.ImageDownloader
import tv.athena.util.NetworkUtils
import java.io.File

/**
 * inputResourcePath is the base directory against which the bean's serverPath is resolved into an
 * absolute output file.
 */
class InputServerImageHandler(private val context: Context, private val inputResourcePath :String) :
    InputComponentHandler<InputImageComponent>(), FakeProgress.Listener {

    /**
     * Set when processing starts and cleared on every finish, so later fake-progress ticks or
     * errors hit the null-safe calls and go nowhere.
     */
    private var onHandleListener: HandlerListener? = null
    private val fakeProgress by lazy { FakeProgress() }
    /**
     * When the service is null, doHandle skips server processing and passes straight to the next
     * handler.
     */
    private val serverApi : ServerImageService? = VeServices.getInstance().getServerImageService()

    /**
     * Receives ticks from FakeProgress, plus the final 100 that completeProcess sends itself.
     */
    override fun onProgress(currProgress: Int) {
        KLog.info(TAG, "onUpdate $currProgress")
        onHandleListener?.onProgress(currProgress)
    }

    fun resolveResourcePath(path: String?): String? {
        return VideoEditOptions.getResAbsolutePath(inputResourcePath, path)
    }

    override fun doHandle(inputComponent: InputImageComponent, listener: HandlerListener, modificationCollector: ModificationCollector) {
        val bean = inputComponent.getInputBean()
        // Both a service and a bean with serverStyle and serverPath are required; otherwise the
        // component is left as is.
        if (serverApi != null && needServerImage(bean)) {
            KLog.info(TAG, "handleBySelf() needServerImage.")
            // The file comes from the URI's path, and the !! throws if the URI has no path
            // component.
            val inputImageFile = inputComponent.getImageUri()?.let { localUri ->
                File(localUri.path!!)
            }

            if (!GifExporter.isFileExist(inputImageFile)) {
                KLog.error(TAG, "handleBySelf() inputImageFile=$inputImageFile")
                KLog.error(TAG, "handleBySelf() mService=$serverApi")
                // The error goes to the listener argument directly, because onHandleListener has
                // not been set yet at this point.
                listener.onError(inputComponent, VideoEditException("Input image not exist", "Input image not exist"), null)
                return
            }
            // The !! throws if the resource path cannot be resolved.
            val serverOutputImagePath = resolveResourcePath(bean.serverPath)!!
            val outputImageFile = File(serverOutputImagePath)
            processImage(inputImageFile!!, outputImageFile, inputComponent, listener)
        } else {
            handleNext()
            KLog.info(TAG, "handleBySelf() no need server image.")
        }
    }

    private fun needServerImage(bean: InputBean): Boolean {
        KLog.info(TAG, "serverStyle=${bean.serverStyle}, serverPath=${bean.serverPath}")
        // Both fields must be non-empty; a style without an output path, or the reverse, counts as
        // no server image.
        return !TextUtils.isEmpty(bean.serverStyle) && !TextUtils.isEmpty(bean.serverPath)
    }

    /**
     * 处理被取消时中断
     */
    private fun abortUpload() {
        // A cancelled run gets no onError callback; clearing the listener and stopping the
        // progress is all that happens.
        onHandleListener = null
        TaskExecutor.post(object : Runnable {
            override fun run() {
                fakeProgress.stop()
            }
        })
    }

    private fun reportError(
        msg: String,
        inputImage: InputImageComponent,
        listener: RetryListener? = null
    ) {
        KLog.info(TAG, "materialId" + inputImage.getMaterialId())
        KLog.info(TAG, "materialName" + inputImage.value)
        KLog.info(TAG, "onError() $msg")
        // No caller passes a RetryListener, so the error always goes out with a null retry.
        onHandleListener?.onError(
            inputImage,
            VideoEditException(msg, msg),
            listener
        )
        onHandleListener = null
        TaskExecutor.post(object : Runnable {
            override fun run() {
                fakeProgress.stop()
            }
        })
    }

    private fun completeProcess() {
        // The 100 is sent before the listener is cleared, so it still reaches the caller.
        onProgress(100)
        onHandleListener = null
        TaskExecutor.post(object : Runnable {
            override fun run() {
                fakeProgress.stop()
            }
        })
        handleNext()
    }

    private fun processImage(
        inputImageFile: File,
        outputImageFile: File,
        inputImage: InputImageComponent,
        listener: HandlerListener
    ) {
        KLog.info(TAG, "process() uploadImage start.")
        // Must be set before the fake progress starts, since its ticks are forwarded through this
        // field.
        onHandleListener = listener
        TaskExecutor.post(object : Runnable {
            override fun run() {
                // The fake progress climbs from 0 to 98 over the same 60 s budget as the polling,
                // leaving the last step to completeProcess.
                fakeProgress.setup(0, 98, TIME_MILLIS_QUERY_SERVER_IMAGE, this@InputServerImageHandler)
                fakeProgress.start()
            }
        })
        // The upload, the job request, the polling and the sleeps all run on the thread that
        // called doHandle, blocking it for up to about a minute.
        val uploadedUrl = serverApi!!.uploadImage(inputImageFile)
        // Cancellation is checked after each blocking server call, because the listener may have
        // been cancelled while the call was waiting.
        if (listener.isCanceled()) {
            KLog.info(TAG, "process() cancel after uploadImage")
            abortUpload()
            return
        }
        // URLUtil.isNetworkUrl accepts only http or https URLs, so a null, empty or local result
        // counts as an upload failure.
        if (uploadedUrl != null && URLUtil.isNetworkUrl(uploadedUrl)) {
            KLog.info(TAG, "process() makeImageByServer start.$uploadedUrl")
            val token = serverApi.makeImageByServer(
                uploadedUrl, inputImage.getInputBean()
                    .serverStyle
            )
            if (listener.isCanceled()) {
                KLog.info(TAG, "process() cancel after makeImageByServer")
                abortUpload()
                return
            }
            if (token != null) {
                KLog.info(TAG, "process() queryServerImageState start.")
                var result: ServerImageState? = null
                // Wall-clock time is used only to measure how long the polling has run.
                val startTime = System.currentTimeMillis()
                var count = 1
                // 每 3 秒查询一次，直到有结果或超时
                do {
                    KLog.info(
                        TAG,
                        "process() queryServerImageState count=" + count++
                    )
                    if (listener.isCanceled()) {
                        KLog.info(
                            TAG,
                            "process() queryServerImageState is canceled"
                        )
                        abortUpload()
                        return
                    }
                    result = serverApi.queryServerImageState(token)
                    if (listener.isCanceled()) {
                        KLog.info(
                            TAG,
                            "process() queryServerImageState is canceled"
                        )
                        abortUpload()
                        return
                    }
                    // A code of 0 means the job is still running and the loop continues; any other
                    // code stops it. For example, if every query returns 0, the elapsed check
                    // breaks the loop after about 60 s, which is roughly twenty 3 s sleeps plus
                    // query time.
                    if (System.currentTimeMillis() - startTime >= TIME_MILLIS_QUERY_SERVER_IMAGE
                        || result != null && result.code != 0
                    ) {
                        break
                    }
                    SystemClock.sleep(3000)
                } while (true)

                // A null or still-zero result after the loop can only mean the time ran out.
                if (result == null || result.code == 0) {
                    VeServices.getInstance().getStatisticsService().reportEvent("ServerImageHandlerFailed", "超时")
                    KLog.info(
                        TAG,
                        "process() queryServerImageState timeout and abort"
                    )
                    reportError("Get image from server timeout", inputImage)
                    return
                }
                // Only code 1 counts as a finished image; any other code is turned into a readable
                // message by the service and appended with the number.
                if (result.code != 1) {
                    VeServices.getInstance().getStatisticsService().reportEvent("ServerImageHandlerFailed", "错误码" + result.code)
                    KLog.info(
                        TAG,
                        "process() queryServerImageState failed makeCode=" + result.code
                    )
                    reportError(
                        "Get image from server failed." + serverApi.getMsgByCode(result.code) + "(" + result.code + ")",
                        inputImage
                    )
                    return
                }
                // A success code with a missing or non-http URL is reported as a separate failure.
                if (!URLUtil.isNetworkUrl(result.url)) {
                    VeServices.getInstance().getStatisticsService().reportEvent("ServerImageHandlerFailed", "url不正确")
                    KLog.info(
                        TAG,
                        "process() queryServerImageState Get empty image url from server."
                    )
                    reportError("Get empty image url from server.", inputImage)
                    return
                }
                KLog.info(TAG, "process() result $result")
                // The downloader is initialized with the context before each download, since the
                // result is fetched asynchronously from here on.
                ImageDownloader.initialize(context)
                ImageDownloader.download(
                    result,
                    result.url,
                    outputImageFile.absolutePath,
                    object : DownloadCallback<DownloadResult> {
                        // The task is removed first, so it is released whether the run then ends
                        // by cancellation, success or a missing file.
                        override fun onSuccess(tag: Any, r: DownloadResult) {
                            ImageDownloader.removeTask(tag)
                            if (listener.isCanceled()) {
                                KLog.info(
                                    TAG,
                                    "process() download image success, but listener is canceled! "
                                )
                                abortUpload()
                                return
                            }
                            // A success callback alone is not trusted; the output file must
                            // actually exist before the run counts as complete.
                            if (outputImageFile.exists()) {
                                KLog.info(
                                    TAG,
                                    "process() download image success."
                                )
                                VeServices.getInstance().getStatisticsService().onEvent("ServerImageHandlerSuccess")
                                completeProcess()
                            } else {
                                KLog.info(
                                    TAG,
                                    "process() download image not exist."
                                )
                                reportError("image not exist", inputImage)
                            }
                        }

                        // Both a general failure event and the error message (or an unknown-error
                        // label when there is none) are reported before the run is ended.
                        override fun onFailure(
                            tag: Any,
                            downloadResult: DownloadResult
                        ) {
                            ImageDownloader.removeTask(tag)
                            KLog.infoFormat(
                                TAG,
                                "process() download image failed.",
                                downloadResult.error
                            )
                            VeServices.getInstance().getStatisticsService().reportEvent("ServerImageHandlerFailed", "下载图片失败")
                            val error = downloadResult.error
                            VeServices.getInstance().getStatisticsService().reportEvent(
                                "ServerImageHandlerDownloadResult",
                                if (error == null) "未知错误" else error.message
                            )
                            reportError("Failed to download image from server", inputImage)
                        }
                    })
            } else {
                VeServices.getInstance().getStatisticsService().reportEvent("ServerImageHandlerFailed", "获取token失败")
                KLog.info(TAG, "process() Failed to get image from server!")
                reportError("Failed to get image from server", inputImage)
            }
        } else {
            VeServices.getInstance().getStatisticsService().reportEvent("ServerImageHandlerFailed", "上传图片失败")
            // An upload failure is reported with one of two messages, depending on whether the
            // device has network access, so an offline failure can be told apart from a server
            // failure.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                KLog.error(
                    TAG,
                    "process() Upload image failed! Network is not available."
                )
                reportError("Upload image failed! Network is unavailable.", inputImage)
            } else {
                KLog.error(
                    TAG,
                    "process() Upload image failed! Network is available."
                )
                reportError("Upload image failed.", inputImage)
            }
        }
    }

    companion object Constants {
        private const val TAG = "InputServerImageHandler"
        /**
         * This single 60 s budget drives both the fake-progress duration and the polling timeout.
         */
        private const val TIME_MILLIS_QUERY_SERVER_IMAGE = 60000L
    }

}
