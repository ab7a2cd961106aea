/*
 * Uploads a background video and its cover, registers it with the server to obtain a background
 * video id, then uploads an effect video and posts the user-made effect that references that id.
 * State is shared through the companion map pendingBgVideos, keyed by local video path, and the
 * instance fields pendingParam and listener. When postCustomTmp is called without an id, it stores
 * the request and starts postBgVideo. Once postBgVideo learns the id, it calls postCustomTmp again
 * with that id, and the results reach the stored listener.
 */
package com.dralavo.templatemaker.post

import android.graphics.Bitmap
import android.util.Pair
import com.ai.fly.base.event.MomentWrapEvent
import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.base.wup.VF.VideoBase
import com.ai.fly.utils.MediaInfo
import com.ai.fly.utils.MediaInfoHelper
import com.ai.fly.video.VideoService
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.bi.basesdk.util.BitmapUtil
import com.bi.utils.ThumbnailUtil
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.UrlStringUtils
import com.dralavo.log.Logger
import com.dralavo.storage.upload.core.UploadResult
import com.dralavo.templatemaker.bgcategory.BgCategoryApi
import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse
import com.dralavo.templatemaker.post.bean.BgVideoPostParam
import com.dralavo.templatemaker.post.bean.BgVideoPostResult
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult
import com.dralavo.templatemaker.post.bean.PendingBgVideo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = CustomTmpPostService::class)
class CustomTmpPostServiceImp : BaseRepository(), CustomTmpPostService {
    /**
     * Prefix used by printThreadName and by the MD5 error log.
     */
    private val logTag = "postService"

    /**
     * Set by postCustomTmp when it has to wait; postBgVideo sends progress and failure codes to
     * it.
     */
    private var listener: CustomTmpPostListener? = null
    /**
     * Request waiting for a background video id. postBgVideo resubmits it once an id is known, and
     * the postUserMakeEffect reply clears it.
     */
    private var pendingParam: CustomTmpPostParam? = null

    /**
     * Returns null when bgVideoLocalPath is null. Otherwise the chain is: find or make a cover,
     * upload video and cover, register with the server, then emit a response carrying the id.
     */
    override fun postBgVideo(bgVideoPostParam: BgVideoPostParam, progressListener: Consumer<Float>?): Observable<BgVideoIdResponse>? {
        // Only notifies the listener with -1; the flow continues and a cover is found or generated
        // below.
        if (bgVideoPostParam.coverPath.isNullOrEmpty()) {
            listener?.onResult(CustomTmpPostResult(resultCode = -1))
        }
        return bgVideoPostParam.bgVideoLocalPath?.let { localPath ->
            printThreadName("postBgVideo 1")
            // One entry per path is created and kept, so later calls see the stored cover, media
            // info and id.
            var pending = pendingBgVideos[localPath]
            if (pending == null) {
                pending = PendingBgVideo()
                pendingBgVideos[localPath] = pending
                Logger.info("AAA", "pending 11:" + pendingBgVideos.hashCode())
            }
            // With a stored status of 7 or more, the stored id is emitted without any upload.
            if (pending.status >= 7) {
                return@let Observable.just(BgVideoIdResponse().apply {
                    this.code = 0
                    this.data = BgVideoIdResponse.Data(pending.bgVideoId)
                })
            }

            // Falls back to the cover that an earlier call stored for this path.
            var coverPath = bgVideoPostParam.coverPath
            if (coverPath.isNullOrEmpty()) {
                coverPath = pending.coverPath
            }
            // The supplied or stored cover is reused only while its file still exists; otherwise a
            // thumbnail is written to a cache file named by the path's hash.
            val coverObservable = if (!coverPath.isNullOrEmpty() && File(coverPath).exists())
                Observable.just(coverPath) else {
                // The name depends only on the video path, so a repeated call finds the same file,
                // and saveCoverImageForVideo returns it without extracting a new thumbnail.
                coverPath = File(AppCacheFileUtil.getCacheDir("temp"), "cover_${UrlStringUtils.hashKey(localPath)}.jpg").absolutePath
                saveCoverImageForVideo(localPath, coverPath)
            }
            coverObservable.flatMap { localCover ->
                printThreadName("postBgVideo 3")
                // The cover is stored only when its file exists.
                if (localCover.isNotEmpty() && File(localCover).exists()) {
                    pendingBgVideos[localPath]?.coverPath = localCover
                }
                // coverPath is non-empty in both branches above and equals localCover, so the
                // non-null assertion holds.
                uploadVideoAndCover(localPath, coverPath!!)
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        printThreadName("postBgVideo 5")
                        // The second value of the pair is the upload progress, sent to both the
                        // caller and the listener.
                        progressListener?.accept(it.second)
                        listener?.onBgVideoProgress(it.second)
                    }
                    .observeOn(Schedulers.io())
                    .lastElement()
                    .toObservable()
                    .onErrorResumeNext(Observable.defer<Pair<Array<UploadResult>, Float>> {
                        listener?.onResult(CustomTmpPostResult(resultCode = -3))
                        Observable.error<Pair<Array<UploadResult>, Float>>(BgVideoPostResult(-3))
                    })
            }.flatMap { uploadResult ->
                printThreadName("postBgVideo 6")
                // Media info is read once per path and cached in the entry.
                val latest = pendingBgVideos[localPath]
                var mediaInfo = latest?.mediaInfo
                if (mediaInfo == null) {
                    mediaInfo = MediaInfoHelper.getMediaInfo(localPath)
                    latest?.mediaInfo = mediaInfo
                }
                // When the entry's status is exactly 7, no registration is sent: the stored id is
                // returned, and any waiting request is resubmitted with it.
                if (latest != null && latest.status == 7) {
                    val response = BgVideoIdResponse().apply {
                        this.code = 0
                        this.data = BgVideoIdResponse.Data(latest.bgVideoId)
                    }
                    pendingParam?.let { p ->
                        p.bgVideoId = pending.bgVideoId
                        // This inner subscription is not part of the returned stream; its outcome
                        // reaches only the listener.
                        postCustomTmp(p, listener)?.subscribe({ listener?.onResult(it) },
                            { listener?.onResult(it as? CustomTmpPostResult ?: CustomTmpPostResult(-1)) })
                    }
                    return@flatMap Observable.just(response)
                }
                val map = HashMap<String, String>()
                // Index 0 is read as the video URL and index 1 as the cover URL; a missing URL is
                // sent as an empty string.
                map["url"] = uploadResult.first[0].url ?: ""
                map["cover"] = uploadResult.first[1].url ?: ""
                // getMD5 yields an empty string if reading the file fails.
                map["md5"] = getMD5(localPath)
                appendVideoMediaInfo(map, mediaInfo)
                getRetrofit(ServerApiType.PHP).create(BgCategoryApi::class.java)
                    .postBgVideo(map)
                    .doOnNext {
                        // A missing id is stored as 0, which does not trigger the resume below.
                        pending.bgVideoId = it?.data?.bgVideoId ?: 0L
                        printThreadName("postBgVideo 6-1:" + pending.bgVideoId)
                        // Only a positive id resumes the waiting request.
                        if (pending.bgVideoId > 0) {
                            pendingParam?.let { p ->
                                p.bgVideoId = pending.bgVideoId
                                postCustomTmp(p, listener)?.subscribe({ listener?.onResult(it) },
                                    { listener?.onResult(it as? CustomTmpPostResult ?: CustomTmpPostResult(-1)) })
                            }
                        }
                    }
                    .observeOn(Schedulers.io())
                    .lastElement()
                    .toObservable()
                    .onErrorResumeNext(Observable.defer<BgVideoIdResponse> {
                        // Same deferred pattern: the listener gets -5, then the stream fails with
                        // BgVideoPostResult(-5).
                        listener?.onResult(CustomTmpPostResult(resultCode = -5))
                        Observable.error<BgVideoIdResponse>(BgVideoPostResult(-5))
                    })
            }
        }
    }

    /**
     * A positive bgVideoId uploads and posts the effect at once; returns null when
     * effectResultVideoPath is null. Otherwise the call either reuses a stored id or waits for
     * one.
     */
    override fun postCustomTmp(customEffectParam: CustomTmpPostParam, listener: CustomTmpPostListener?): Observable<CustomTmpPostResult>? {
        if (customEffectParam.bgVideoId > 0) {
            return customEffectParam.effectResultVideoPath?.let { path ->
                val coverPath = File(AppCacheFileUtil.getCacheDir("temp"), "cover_${UrlStringUtils.hashKey(path)}.jpg").absolutePath
                saveCoverImageForVideo(path, coverPath).flatMap { coverPath ->
                    uploadVideoAndCover(path, coverPath).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            printThreadName("postBgVideo 9:${it.second}")
                            listener?.onEffectProgress(it.second)
                        }
                        .observeOn(Schedulers.io())
                        .lastElement()
                        .toObservable()
                        .onErrorResumeNext(Observable.error<Pair<Array<UploadResult>, Float>>(CustomTmpPostResult(resultCode = -9)))
                        .flatMap { uploadResult ->
                            printThreadName("postBgVideo 10")
                            // Form fields for postUserMakeEffect: md5, config, minimum version,
                            // background id, URLs and media info.
                            val map = HashMap<String, String>()
                            val md5 = getMD5(path)
                            map["md5"] = md5
                            map["config"] = customEffectParam.config ?: ""
                            map["min_version"] = customEffectParam.minVersion.toString()
                            map["bg_vid"] = customEffectParam.bgVideoId.toString()
                            map["url"] = uploadResult.first[0].url ?: ""
                            map["cover"] = uploadResult.first[1].url ?: ""
                            val mediaInfo = MediaInfoHelper.getMediaInfo(path)
                            appendVideoMediaInfo(map, mediaInfo)
                            return@flatMap getRetrofit(ServerApiType.PHP).create(BgCategoryApi::class.java)
                                .postUserMakeEffect(map)
                                .doOnNext {
                                    printThreadName("postBgVideo 11")
                                    // The waiting request is cleared once the server answers,
                                    // whatever the code.
                                    pendingParam = null
                                }
                                .lastElement()
                                .toObservable()
                                .map {
                                    var momentWrap: MomentWrap? = null
                                    // Example: a code of 0 builds a MomentWrap (moment id from
                                    // data, or 0), posts it on EventBus, and gives status 1. A
                                    // negative code gives -11 and no MomentWrap.
                                    val status = if (it.code >= 0) {
                                        momentWrap = MomentWrap()
                                        momentWrap.iWrapType = 0
                                        momentWrap.lMomId = it.data?.momentId ?: 0
                                        momentWrap.lUid = 0
                                        val videoBase = VideoBase()
                                        videoBase.sVideoUrl = uploadResult.first[0].url
                                        videoBase.sCoverUrl = uploadResult.first[1].url
                                        videoBase.iWidth = mediaInfo?.width ?: 0
                                        videoBase.iHeight = mediaInfo?.height ?: 0
                                        videoBase.sMD5 = md5
                                        videoBase.lSize = mediaInfo?.size ?: 0
                                        momentWrap.tVideo = videoBase
                                        EventBus.getDefault().post(MomentWrapEvent(momentWrap))
                                        1
                                    } else {
                                        -11
                                    }
                                    // The result carries the status, the server code and message,
                                    // and the MomentWrap when one was built.
                                    CustomTmpPostResult(status, it.code, it.msg, momentWrap = momentWrap)
                                }
                        }
                }
            }
        } else {
            Logger.info("AAA", "pending 22:" + pendingBgVideos.hashCode())
            // With no id supplied, the entry is looked up by the background video's local path.
            val pending = pendingBgVideos[customEffectParam.bgVideoLocalPath]
            // Copies the stored id, clears the local path and recurses; the recursion takes the
            // upload branch only if the stored id is above zero.
            if (pending != null && pending.status == 7) {
                customEffectParam.bgVideoId = pending.bgVideoId
                customEffectParam.bgVideoLocalPath = ""
                return postCustomTmp(customEffectParam, listener)
            } else {
                // Remember the request and resume it once the background video id is known
                pendingParam = customEffectParam
                this.listener = listener
                // postBgVideo creates the entry before it returns, so repeated waiting calls for
                // the same path do not start a second upload.
                if (pendingBgVideos[customEffectParam.bgVideoLocalPath] == null) {
                    // Upload and server failures reach the listener inside postBgVideo.
                    postBgVideo(BgVideoPostParam(customEffectParam.bgVideoLocalPath), null)
                        ?.subscribeOn(Schedulers.io())?.subscribe({}, {})
                }
            }
        }
        // Placeholder status 2 returned while waiting; the final result arrives through the
        // listener.
        return Observable.just(CustomTmpPostResult(2, -1, "wait bg video id"))
    }

    /**
     * Emits the destination path. It reuses an existing file; otherwise it writes a JPEG thumbnail
     * at quality 98, or errors if the thumbnail or the save fails.
     */
    private fun saveCoverImageForVideo(motionVideoPath: String, coverDesPath: String): Observable<String> {
        return Observable.create<String> {
            printThreadName("postBgVideo 2")
            if (File(coverDesPath).exists()) {
                it.onNext(coverDesPath)
                it.onComplete()
                return@create
            }
            val bitmap = ThumbnailUtil.getThumbnail(File(motionVideoPath)).get()
            if (bitmap == null) {
                // Errors are emitted only to an undisposed subscriber.
                if (!it.isDisposed) {
                    it.onError(Exception("get thumbnail from $motionVideoPath null"))
                }
            } else {
                if (BitmapUtil.saveBitmap(bitmap, coverDesPath, Bitmap.CompressFormat.JPEG, 98)) {
                    it.onNext(coverDesPath)
                    it.onComplete()
                } else if (!it.isDisposed) {
                    it.onError(Exception("save thumbnail from $motionVideoPath null"))
                }
            }
        }
    }

    private fun uploadVideoAndCover(
        motionVideoPath: String,
        coverResultPath: String): Observable<Pair<Array<UploadResult>, Float>> {
        printThreadName("postBgVideo 4")
        // Delegates to the VideoService registered with Axis; the non-null assertion throws if
        // none is registered.
        return Axis.getService(VideoService::class.java)!!.uploadVideoAndCover(motionVideoPath, coverResultPath)
    }

    private fun printThreadName(msg: String) {
        Logger.info("${logTag}: $msg" + ":" + Thread.currentThread().name)
    }

    /**
     * Adds size, duration, width and height only when media info is present, and returns the same
     * map.
     */
    private fun appendVideoMediaInfo(map: MutableMap<String, String>, mediaInfo: MediaInfo?): MutableMap<String, String> {
        if (mediaInfo != null) {
            map["size"] = mediaInfo.size.toString()
            map["duration"] = mediaInfo.duration.toString()
            map["width"] = mediaInfo.width.toString()
            map["height"] = mediaInfo.height.toString()
        }
        return map
    }

    private fun getMD5(path: String): String {
        var md5 = ""
        try {
            // Base64-encoded MD5 of the file contents, from the OSS BinaryUtil.
            md5 = BinaryUtil.calculateBase64Md5(path)
        } catch (e: IOException) {
            Logger.withTag(logTag).error("get oss md5 error", e)
        }
        return md5
    }

    /**
     * Shared by all instances for the life of the process, so state for a path survives across
     * calls.
     */
    companion object {
        // Background video uploads keyed by local video path
        val pendingBgVideos = HashMap<String, PendingBgVideo>()
    }
}
