/*
 * Uploads a pro-edit material and then registers it on the server. It checks that the rendered
 * video and the local material archive exist, and saves a JPEG cover taken from the video into the
 * cache. It then uploads the video, cover and material one after another through VideoService.
 * Combined progress goes to the listener on the main thread. After the last upload, the three
 * URLs, the video's MD5 and its media info are posted to the PHP API, and the reply code is mapped
 * to a ProMaterialUploadResult.
 */
package com.ai.material.pro.post

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Pair
import callback.ValueReceiver
import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.utils.MediaInfoParser
import com.ai.fly.utils.VideoMediaInfo
import com.ai.fly.video.VideoService
import com.ai.material.pro.bean.ProMaterialPostParam
import com.ai.material.pro.post.bean.ProMaterialUploadPendingData
import com.ai.material.pro.post.bean.ProMaterialUploadResult
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.bi.basesdk.util.BitmapUtil
import com.bi.utils.ThumbnailUtil
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.UrlStringUtils
import com.dralavo.log.AppLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logger.AppLogger
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import com.dralavo.storage.upload.core.UploadResult as UploadResult2
import java.io.File
import java.io.IOException
import java.util.HashMap

@ServiceRegister(serviceInterface = ProEditPostService::class)
class ProEditPostServiceImp : BaseRepository(), ProEditPostService {
    internal val TAG = "proPostService"

    companion object {
        private val postPendingDataMap = HashMap<String, ProMaterialUploadPendingData>()
    }

    /**
     * Writes size, duration, width and height into the given map in place and returns that same
     * map; a null info leaves the map untouched.
     */
    internal fun appendVideoMediaInfo(
        map: MutableMap<String, String>,
        videoMediaInfo: VideoMediaInfo?
    ): MutableMap<String, String> {
        if (videoMediaInfo != null) {
            map["size"] = videoMediaInfo.size.toString()
            map["duration"] = videoMediaInfo.duration.toString()
            map["width"] = videoMediaInfo.width.toString()
            map["height"] = videoMediaInfo.height.toString()
        }
        return map
    }

    /**
     * The name comes only from the video path, so the same video always maps to the same cached
     * cover file, which lets saveCoverImageForVideo reuse it.
     */
    private fun coverPath(path: String): String {
        return File(
            AppCacheFileUtil.getCacheDir("temp"),
            "cover_pro_" + (UrlStringUtils.toFileName(path)) + ".jpg"
        ).absolutePath
    }

    /**
     * On IOException this returns an empty string instead of failing, so the post still goes ahead
     * with a blank md5 value.
     */
    internal fun getMD5(path: String): String {
        return try {
            // 使用Ali-OSS的工具类
            BinaryUtil.calculateBase64Md5(path)
        } catch (e: IOException) {
            AppLog.tag(TAG)
                .error("get oss md5 error", e)
            ""
        }
    }

    private fun printThreadName(label: String) {
        AppLogger.i(TAG, ": $label:${Thread.currentThread().name}")
    }

    /**
     * Emits exactly one path or one error. An existing cover file is reused without decoding the
     * video. Otherwise the thumbnail future is awaited on the subscribing thread and saved as JPEG
     * at quality 98.
     */
    private fun saveCoverImageForVideo(videoPath: String, coverDesPath: String): Observable<String> {
        return Observable.create { emitter ->
            printThreadName("postProEditMaterial 2")
            val file = File(coverDesPath)
            if (file.exists()) {
                emitter.onNext(coverDesPath)
                emitter.onComplete()
                return@create
            }
            val bitmap = ThumbnailUtil.getThumbnail(File(videoPath)).get()
            // Errors are only emitted while the subscriber is still attached.
            if (bitmap == null) {
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("get thumbnail from $videoPath null"))
                }
            } else {
                if (BitmapUtil.saveBitmap(
                        bitmap,
                        coverDesPath,
                        Bitmap.CompressFormat.JPEG,
                        98
                    )
                ) {
                    emitter.onNext(coverDesPath)
                    emitter.onComplete()
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("save thumbnail from $videoPath null"))
                    }
                }
            }
        }
    }

    private fun uploadFileWithCache(path: String): Observable<UploadResult2>? {
        // An empty path skips VideoService and yields one fixed result built from empty strings,
        // false, 0L and 1L.
        return if (TextUtils.isEmpty(path)) Observable.just(
            UploadResult2(
                "",
                "",
                false,
                0L,
                1L
            )
        ) else {
            // The non-null assertion throws if no VideoService is registered.
            val videoService = Axis.getService(VideoService::class.java)!!
            videoService.uploadFileWithCache(path)
        }
    }

    /**
     * 上传3个文件，并拿到上传结果，还有总进度
     */
    private fun uploadResFiles(
        videoPath: String,
        coverPath: String,
        materialPath: String
    ): Observable<Pair<Array<UploadResult2?>, Float>>? {
        // Each slot keeps the latest result of its upload, so every later emission can see earlier
        // finished uploads.
        val results = arrayOfNulls<UploadResult2>(3)//分别为 视频、封面 和 素材文件的上传结果
        var totalLength = File(videoPath).length() + File(coverPath).length() + File(
            materialPath
        ).length()
        // A missing file reports length 0. This guard keeps the progress division below from
        // dividing by zero when all three are empty.
        if (totalLength <= 0) totalLength = 1
        val videoUpload = uploadFileWithCache(videoPath)!!.doOnNext { results[0] = it }
        val coverUpload = uploadFileWithCache(coverPath)!!.doOnNext { results[1] = it }
        val materialUpload = uploadFileWithCache(materialPath)!!.doOnNext { results[2] = it }
        // concat starts each upload only after the previous one completes. Any emission recomputes
        // overall progress from all three slots, and slots not yet started count as 0.
        return Observable.concat(videoUpload, coverUpload, materialUpload)
            .map {
                val videoResult = results[0]
                val coverResult = results[1]
                val materialResult = results[2]
                // Example: with 100 total bytes, a finished 60-byte video and 10 cover bytes
                // uploaded gives 70 / 100 = 0.7.
                val denominator = (videoResult?.uploadedSize ?: 0L) + (coverResult?.uploadedSize ?: 0L) + (materialResult?.uploadedSize ?: 0L)
                val progress = denominator.toFloat() / totalLength
                Pair(arrayOf(videoResult, coverResult, materialResult), progress)
            }
    }

    override fun uploadProEditMaterial(
        postParam: ProMaterialPostParam,
        progressListener: ValueReceiver<Float>?
    ): Observable<ProMaterialUploadResult>? {
        val param =
            HashMap<String, String>()
        param["min_version"] = postParam.minVersion ?: ""
        param["config"] = postParam.config
        param["bi_id"] = postParam.bid
        param["parent_id"] = postParam.patternId ?: ""
        // 校验文件
        if (TextUtils.isEmpty(postParam.effectResultVideoPath) || !File(postParam.effectResultVideoPath).exists()) {
            return Observable.just(
                ProMaterialUploadResult(
                    ProMaterialUploadResult.ResultCode.ERROR_PRO_VIDEO_PATH,
                    -33,
                    "video path error"
                )
            )
        }
        if (TextUtils.isEmpty(postParam.proMaterialLocalPath) || !File(postParam.proMaterialLocalPath).exists()) {
            return Observable.just(
                ProMaterialUploadResult(
                    ProMaterialUploadResult.ResultCode.ERROR_PRO_SKY_MEDIA_LOCAL_PATH,
                    -11,
                    "sky media zip path error"
                )
            )
        }
        //上传视频 封面 原始
        val coverFile = coverPath(postParam.effectResultVideoPath!!)
        // Uploads run on io and each progress value is delivered on the main thread before
        // switching back to io. Only the last pair, holding the final results, is passed on.
        val uploaded = saveCoverImageForVideo(postParam.effectResultVideoPath!!, coverFile)
            .flatMap<Pair<Array<UploadResult2?>, Float>> { s: String ->
                AppLogger.i(TAG, "[高级编辑]上传视频 封面 skyMedia Res文件")
                uploadResFiles(postParam.effectResultVideoPath!!, s, postParam.proMaterialLocalPath!!)!!
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        progressListener?.accept(it.second)
                    }
                    .observeOn(Schedulers.io())
                    .lastElement()
                    .toObservable()
                    .onErrorReturn {
                        // Throwing here turns an upload failure into an error that carries a
                        // ProMaterialUploadResult with ERROR_FILE_UPLOAD and -44.
                        throw ProMaterialUploadResult(ProMaterialUploadResult.ResultCode.ERROR_FILE_UPLOAD, -44)
                    }
            }
            .lastElement()
            .toObservable()
        // 提交上传结果
        val posted = uploaded.flatMap { pair: Pair<Array<UploadResult2?>, Float> ->
            val results = pair.first
            // A missing result or URL is sent as an empty string, not omitted.
            param["url"] = results?.get(0)?.url ?: ""
            param["cover"] = results?.get(1)?.url ?: ""
            param["video_source"] = results?.get(2)?.url ?: ""
            // The MD5 and media info are computed from the local video here, after the uploads, on
            // the io thread.
            param["md5"] = getMD5(postParam.effectResultVideoPath!!)
            val videoMediaInfo = MediaInfoParser.parse(postParam.effectResultVideoPath!!)
            appendVideoMediaInfo(param, videoMediaInfo)
            AppLogger.i(TAG, "[高级编辑]postUserMakeEffect")
            getRetrofit(ServerApiType.PHP)
                .create(ProEditPostApi::class.java)
                .postUserMakeEffect(param)
        }
            .lastElement()
            .toObservable()
        return posted.map {
            AppLogger.i(TAG, "[高级编辑]postUserMakeEffect Result")
            // Any non-negative server code counts as SUCCESS, and a negative one gives -1. The
            // server code and message are kept either way, so code -5 becomes result -1 with code
            // -5.
            val result: Int = if (it.code >= 0) ProMaterialUploadResult.ResultCode.SUCCESS else -1
            ProMaterialUploadResult(result, it.code, it.msg)
        }
    }
}
