/*
 * Turns one ClipInfo into an output media file and reports it through an RxJava Observable that
 * does its work on the io scheduler and delivers results on the main thread. Videos are cut to
 * their millisecond clip range by either ClipTool or VideoClipper. Images are either rendered
 * directly into a 30 fps video or, when an effect is attached, converted into the effect's
 * replacement image; the effect's background video is then trimmed to the clip length and rendered
 * again with the effect file. The background is copied to a backup first and moved back once
 * clipping or rendering ends, whether it succeeded or failed. Other helpers read media size and
 * duration, spread clip times over the input media, and keep a running duration correction in
 * adjustTime.
 */
package com.template.edit.videoeditor.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Pair

import com.template.util.AppCacheFileUtil

import base.template.editor.clip.model.ClipConfig
import base.template.editor.clip.model.ClipInfo
import base.template.editor.clip.model.VideoInfo
import base.template.editor.clip.media.muxer.VideoClipper
import base.template.util.FileUtil
import base.template.util.image.ImageConverter
import base.template.util.log.Logger
import base.video.sdk.segment.ImageSegment
import base.video.sdk.core.EditorSdk
import base.video.sdk.edit.EditListener
import base.video.sdk.edit.ImageToVideoMaker
import base.video.sdk.edit.VideoEditor
import base.media.process.core.tools.ClipTool
import base.media.process.core.tools.KeyframeParser

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import common.foundation.util.file.FileOps
import common.foundation.util.file.ImageSizeUtil

import java.io.File
import java.io.IOException

/**
 * The context is used to build ImageToVideoMaker and to hand its application context to
 * VideoEditor.
 */
class SmartClipVideoTask(val context: Context) {

    companion object Constants {
        const val TAG = "SmartClipVideoTask"
    }

    /**
     * Carry-over in milliseconds shared between successive adjustRange calls, so the order of
     * those calls changes the ranges they produce.
     */
    private var adjustTime = 0L
    private var savePath: String? = null

    /**
     * Picks the branch in clipVideoObservable and in insertClipAt: images always fit any clip
     * time, while videos must be at least as long as it.
     */
    enum class InputMediaType {
        TYPE_VIDEO,
        TYPE_IMAGE
    }

    /**
     * Emits info once and completes on success, or emits an error; the emitted ClipInfo is the
     * same object that was passed in.
     */
    private fun clipVideoObservable(info: ClipInfo, config: ClipConfig): Observable<ClipInfo> {
        return Observable.create<ClipInfo> { emitter ->
            val file = File(info.outputPath)
            // Creating the parent directory first lets every branch below write to outputPath
            // without checking for it.
            val dirParent = file.parentFile
            if (!dirParent.exists()) {
                dirParent.mkdirs()
            }
            Logger.info(TAG, info.toString())
            // An image never reaches the video clipping branches; with or without an effect,
            // convertImageToVideo finishes the emitter itself.
            if (info.video.mediaType == InputMediaType.TYPE_IMAGE) {
                // 图片转视频
                convertImageToVideo(info, config, emitter)
            } else if (info.video.useClipTool) {
                // ClipTool takes seconds as start plus length, while clipRange holds milliseconds
                // as start and end; for example (2000, 5000) becomes setRange(2.0, 3.0).
                val builder = ClipTool.Builder.create()
                builder.setRange(
                    info.clipRange.first.toFloat() / 1000F,
                    (info.clipRange.second.toFloat() - info.clipRange.first) / 1000F
                )
                builder.setPaths(info.video.path, info.outputPath)
                builder.setMuted(info.video.muted)
                // Both success and failure are reported from inside ClipTool's own result, so the
                // emitter stays open until that callback runs.
                builder.build().run().subscribe { res ->
                    if (res) {
                        emitter.onNext(info)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("clip fail"))
                    }
                }
            } else {
                try {
                    // VideoClipper takes the millisecond start and end directly; audio is kept
                    // only when the source is not muted, and the emitter is passed along to the
                    // clipper.
                    VideoClipper.clip(
                        info.video.path,
                        info.outputPath,
                        info.clipRange.first.toInt(),
                        info.clipRange.second.toInt(),
                        !info.video.muted,
                        true,
                        emitter
                    )
                    // This path runs only after clip returns without throwing, so the result is
                    // emitted after the clip call has finished.
                    emitter.onNext(info)
                    emitter.onComplete()
                } catch (e: IOException) {
                    emitter.onError(Throwable(e.message))
                    e.printStackTrace()
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Finishes the emitter asynchronously through listener callbacks on every branch that does not
     * throw, not when this method returns.
     */
    private fun convertImageToVideo(
        info: ClipInfo, config: ClipConfig,
        emitter: ObservableEmitter<ClipInfo>
    ) {
        Logger.info(TAG, "imageToVideo")
        val effect = info.effect
        // With no effect, the image is made into a plain video of its own size; otherwise it
        // replaces the effect's image and the background video is re-rendered.
        if (effect == null) {
            // 将图片转换为同分辨率的视频
            val tempCache = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP)
            val tempCachePath = tempCache.absolutePath
            val imgCompressFormat = ImageConverter.formatOf(info.video.path)
            var targetPath = tempCachePath + ".png"
            // The compressed copy is named after the current time in milliseconds and stored under
            // the temp cache path; the initial targetPath value is always overwritten by one of
            // the branches below.
            val fixer = tempCachePath + File.separator + System.currentTimeMillis()
            // PNG sources stay PNG and every other format is compressed as JPEG; if compression
            // fails, the original image path is used instead.
            if (imgCompressFormat == Bitmap.CompressFormat.PNG) {
                if (ImageConverter.compressPng(
                        info.video.path,
                        "$fixer.png",
                        1000,
                        true
                    )
                ) {
                    targetPath = "$fixer.png"
                } else {
                    targetPath = info.video.path
                }
            } else {
                if (ImageConverter.compressJpg(info.video.path, "$fixer.jpg", 1000, true)) {
                    targetPath = "$fixer.jpg"
                } else {
                    targetPath = info.video.path
                }
            }
            // Measures the image that will actually be rendered, so the video size follows the
            // compressed copy rather than the source.
            val lastVideoInfo = loadVideoInfo(targetPath, config)
            var processInfo: ClipInfo? = null
            // When the size cannot be read, processInfo stays null and the original info, with its
            // own dimensions, is used below.
            if (lastVideoInfo != null) {
                processInfo = ClipInfo(
                    lastVideoInfo,
                    info.clipRange,
                    info.outputPath,
                    info.effect,
                    info.workDir,
                    info.extraInfo,
                    info.keepSource
                )
            }
            // The listener deletes targetPath when rendering ends and emits the original info, not
            // processInfo.
            val listener = ImageToVideoListener(emitter, targetPath, info)

            val imageToVideo = ImageToVideoMaker(context)
            imageToVideo.setFrameRate(30F)
            imageToVideo.setListener(listener)
            val newUseInfo = processInfo ?: info
            Logger.info(TAG, "使用压缩后的图片$newUseInfo 进行裁剪")
            // The single segment lasts clipRange.second milliseconds converted to seconds, so a
            // range of (1000, 4000) gives a 4.0 s video rather than 3.0 s.
            imageToVideo.setSegments(
                listOf(
                    ImageSegment(
                        newUseInfo.video.path,
                        newUseInfo.clipRange.second.toFloat() / 1000F
                    )
                )
            )
            imageToVideo.setSize(newUseInfo.video.width, newUseInfo.video.height)
            imageToVideo.setOutputPath(newUseInfo.outputPath)
            imageToVideo.start()
        } else {
            // 使用模板时，将待输出的图片转为模板需要的尺寸，并进行裁剪。最后再替换其视频底图。

            // 备份
            backupVideo(info)

            // 转换图片格式
            val replaceImage = info.workDir + effect.imagePath
            // Detected before the file is deleted, because this format drives the fallback
            // branches of the conversion below.
            val replaceFormat = ImageConverter.formatOf(replaceImage)
            Logger.info(TAG, "replaceImage = $replaceImage")

            // 删除原有的替换用的图片
            FileUtil.delete(replaceImage)

            // The source format and the destination extension together pick PNG or JPEG output.
            val useClipImageFormat = ImageConverter.formatOf(info.video.path)
            val keyFrames = info.workDir + effect.effectPath // Effect 文件
            val locusKeyFrames = info.workDir + effect.locusKeyframe

            Logger.info(TAG, "effectPath = $keyFrames")
            // The first keyframe value, truncated to an Int, becomes the target size of the
            // converted image; when there are no keyframes the source video width is used.
            val frames = KeyframeParser.parse(keyFrames)
            val frame = if(frames.getOrNull(0) != null) frames.getOrNull(0)?.value?.toInt() else info.video.width

            // A matching source and destination keeps the source format; otherwise the
            // destination's format decides, with JPEG used whenever it is not PNG.
            if (useClipImageFormat == Bitmap.CompressFormat.PNG && replaceImage.endsWith(".png")) {
                ImageConverter.convertPng(
                    info.video.path,
                    replaceImage,
                    frame ?: info.video.width
                )
            } else if (useClipImageFormat == Bitmap.CompressFormat.JPEG && (replaceImage.endsWith(
                    ".jpg"
                ) || replaceImage.endsWith(".jpeg"))
            ) {
                ImageConverter.convertJpg(
                    info.video.path,
                    replaceImage,
                    frame ?: info.video.width
                )
            } else if (replaceFormat == Bitmap.CompressFormat.PNG) {
                Logger.info(
                    TAG,
                    "输出图片类型为png，开始图片转换, src = ${info.video.path}, dest = $replaceImage"
                )
                ImageConverter.convertPng(
                    info.video.path,
                    replaceImage,
                    frame ?: info.video.width
                )
            } else {
                Logger.info(
                    TAG,
                    "输出图片类型为jpg，开始图片转换, src = ${info.video.path}, dest = $replaceImage"
                )
                ImageConverter.convertJpg(
                    info.video.path,
                    replaceImage,
                    frame ?: info.video.width
                )
            }

            // Length of the requested range in milliseconds, used both to rewrite the keyframes
            // and to trim the background, for example (500, 3500) gives 3000.
            val clipTime = (info.clipRange.second - info.clipRange.first).toInt()
            // 调整 Keyframe 文件
            KeyframeParser.adjust(keyFrames, locusKeyFrames, clipTime)

            // This background file is overwritten in place by the trimmed copy and later restored
            // from the backup.
            val clipVideo = info.workDir + effect.backgroundPath
            Logger.info(TAG, "backgroundPath = $clipVideo")

            // The trimmed copy is written into workDir under a name that contains the clip length,
            // for example cliptime_3000.mp4.
            val outputFileName = "cliptime_" + clipTime + ".mp4"
            val savePath = info.workDir + outputFileName
            Logger.info(TAG, "start clip background video, clip time = $clipTime")
            // The same useClipTool flag as for plain videos chooses the clipper; both trim the
            // background from 0 to clipTime.
            if (info.video.useClipTool) {
                val builder = ClipTool.Builder.create()
                builder.setRange(
                    0.0F,
                    clipTime.toFloat() / 1000F
                )
                builder.setPaths(
                    clipVideo,
                    savePath
                )

                // 对视频底图进行裁剪
                val clipTool = builder.build()
                // BackgroundClipCallback swaps the trimmed file in and continues to
                // addVideoEffect, or restores the backup on failure.
                clipTool.run().subscribe(
                    BackgroundClipCallback(clipVideo, savePath, this, info, emitter)
                )
            } else {
                Logger.info(TAG, "clip background video start. using muxer clip")
                try {
                    // The clipped background keeps its audio, unlike the plain video path, where
                    // audio follows the muted flag.
                    VideoClipper.clip(
                        clipVideo,
                        savePath,
                        0,
                        clipTime,
                        true,
                        true,
                        emitter
                    )
                    Logger.info(TAG, "clip background video finish.")
                    // Replacing the background with its trimmed copy lets addVideoEffect read the
                    // usual background path.
                    FileOps.delete(clipVideo)
                    FileOps.move(savePath, clipVideo)
                    addVideoEffect(info, emitter)
                } catch (e: IOException) {
                    Logger.info(TAG, "clip with excetion, msssage = ${e.message}")
                    e.printStackTrace()
                    // Restoring before reporting the error leaves the background untouched for the
                    // next run.
                    restoreBackup(info)
                    emitter.onError(Throwable(e.message))
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Returns null if anything fails; images get duration 0 and type TYPE_IMAGE, and videos get
     * their metadata duration and display-oriented size.
     */
    private fun loadVideoInfo(path: String, config: ClipConfig): VideoInfo? {
        if (ImageSizeUtil.isImageFile(path)) {
            try {
                val opts = BitmapFactory.Options()
                // Only the bounds are decoded, so width and height are read without loading the
                // pixels.
                opts.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, opts)
                val w = opts.outWidth
                val h = opts.outHeight
                return VideoInfo(
                    path,
                    config.bitrate,
                    config.frameRate,
                    0,
                    w,
                    h,
                    InputMediaType.TYPE_IMAGE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(path)
            val duration: Long
            var width: Int
            var height: Int
            val durationStr =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing metadata values fall back to 0 instead of failing.
            duration = durationStr?.toLong() ?: 0
            val widthStr =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            width = widthStr?.toInt() ?: 0
            val heightStr =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            height = heightStr?.toInt() ?: 0
            val rotationStr =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val rotation = rotationStr?.toInt() ?: 0
            // Rotated video is reported in display orientation; for example 1920x1080 with
            // rotation 90 becomes 1080x1920.
            if (rotation == 90 || rotation == 270) {
                // swap
                val temp = width
                width = height
                height = temp
            }
            return VideoInfo(
                path,
                config.bitrate,
                config.frameRate,
                duration,
                width,
                height,
                InputMediaType.TYPE_VIDEO
            )
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including the returns inside try, so the retriever is released
            // each time.
            mediaMetadataRetriever?.release()
        }
        return null
    }

    /**
     * Copies the current background to backupvideo.mp4 in workDir, overwriting any earlier backup
     * of that name.
     */
    private fun backupVideo(info: ClipInfo) {
        val backupName = File.separator + "backupvideo.mp4"
        val savePath = info.workDir + backupName
        val effect = info.effect
        FileOps.copy(info.workDir + effect?.backgroundPath, savePath)
    }

    /**
     * Deletes the current background, trimmed or not, and moves the backup in its place, so the
     * backup file is consumed.
     */
    private fun restoreBackup(info: ClipInfo) {
        val backupName = File.separator + "backupvideo.mp4" // 备份文件
        val savePath = info.workDir + backupName
        val effect = info.effect
        val target = info.workDir + effect?.backgroundPath
        FileOps.delete(target) // 删除视频底图

        val moveResult = FileOps.move(savePath, target)
        Logger.info(TAG, "move file success = $moveResult") // 用备份还原视频底图
    }

    /**
     * Matches by path only and returns the first hit, so duplicate paths always resolve to the
     * earliest entry.
     */
    private fun findMatchingInfo(
        inputInfo: VideoInfo,
        outputInfos: List<VideoInfo>
    ): VideoInfo? {
        outputInfos.forEach {
            if (it.path == inputInfo.path) {
                return it
            }
        }
        return null
    }

    /**
     * Gives each clip time, by its position, to an input entry that can hold it and records it in
     * that entry's insertPoints; at the end the list holds the entries from the original snapshot.
     * For example, videos A (3000 ms) and image B with clips [2000, 5000, 1000] give A[0]=2000,
     * B[1]=5000, then a refill and A[2]=1000.
     */
    private fun mergeClips(
        inputVideoInfoList: ArrayList<VideoInfo>,
        clipList: MutableList<Long>
    ) {
        // These copies are snapshots: the loop uses them, while insertClipAt removes entries from
        // inputVideoInfoList.
        val tempClipTimes = clipList.toMutableList()
        val tempInputVideoInfoList = inputVideoInfoList.toMutableList()
        // 创建用于存储输出信息的 VideoInfo 列表
        val outputVideoInfoList = inputVideoInfoList.toMutableList()

        // 输入 VideoInfo 列表中各项的时长
        val availableDurations = inputVideoInfoList.map { it.duration }.toMutableList()
        // Index of the clip time in the list, used as the key in insertPoints.
        var index = 0

        // 遍历剪辑时间列表
        for (clipTime in tempClipTimes) {
            // 找到插入该剪辑时间的位置
            if (!insertClipAt(inputVideoInfoList, outputVideoInfoList as ArrayList<VideoInfo>, clipTime, index)) {
                // When nothing left fits, the pool is refilled from the snapshot with every image
                // and every video long enough for this clip time, and the insert is tried again.
                tempInputVideoInfoList.forEach {
                    if (it.mediaType == InputMediaType.TYPE_IMAGE) {
                        inputVideoInfoList.add(it)
                    } else {
                        if (clipTime <= it.duration) {
                            inputVideoInfoList.add(it)
                        }
                    }
                }
                // The result is not checked; if nothing in the snapshot fits either, this clip
                // time gets no insert point.
                insertClipAt(inputVideoInfoList, outputVideoInfoList, clipTime, index)
            }
            index++
        }
        // The input list is replaced by the output list, which holds the same VideoInfo objects
        // that now carry their insert points.
        inputVideoInfoList.clear()
        inputVideoInfoList.addAll(outputVideoInfoList)
    }

    /**
     * Uses the first entry that fits, records clipTime under startIndex on its matching output
     * entry, and removes it from the input, so each entry takes one clip per round of the pool.
     */
    private fun insertClipAt(
        mInputVideoInfoList: ArrayList<VideoInfo>,
        mOutputVideoInfoList: ArrayList<VideoInfo>,
        clipTime: Long,
        startIndex: Int
    ): Boolean {
        val iterator = mInputVideoInfoList.iterator()
        while (iterator.hasNext()) {
            val videoInfo = iterator.next()
            // An image has no duration limit, so it takes any clip time.
            if (videoInfo.mediaType == InputMediaType.TYPE_IMAGE) {
                // 如果是图片，直接使用clipTime作为插入时间
                val matchingInfo = findMatchingInfo(videoInfo, mOutputVideoInfoList)
                matchingInfo?.insertPoints?.put(startIndex, clipTime)
                iterator.remove()
                return true
            } else {
                val availableDuration = videoInfo.duration
                if (clipTime <= availableDuration) {
                    val matchingInfo = findMatchingInfo(videoInfo, mOutputVideoInfoList)
                    matchingInfo?.insertPoints?.put(startIndex, clipTime)
                    iterator.remove()
                    return true
                }
            }
        }

        // False tells mergeClips that the pool is empty or too short for this clip time.
        return false
    }

    /**
     * With isAdjust the end is pulled in by adjustTime if the range is long enough, otherwise the
     * carry-over is dropped. Without it the end is pushed out by adjustTime and the surplus of the
     * real output length is measured as the new carry-over. For example, range (0, 3000) whose
     * output measures 3120 leaves adjustTime 120, and a later adjusted range (0, 2000) becomes (0,
     * 1880).
     */
    private fun adjustRange(info: ClipInfo, isAdjust: Boolean) {
        if (isAdjust) {
            if (adjustTime <= info.clipRange.second - info.clipRange.first) {
                info.clipRange = Pair(
                    info.clipRange.first,
                    (info.clipRange.second - adjustTime)
                )
            } else {
                adjustTime = 0L
            }
        } else {
            info.clipRange = Pair(info.clipRange.first, info.clipRange.second + adjustTime)
            // 获取输出文件的实际时长
            val adjustInfoPostRangeDuration = getVideoDuration(info.outputPath)
            // Only overshoot is carried over; an output shorter than the range resets it to 0.
            adjustTime = adjustInfoPostRangeDuration - (info.clipRange.second - info.clipRange.first)

            if (adjustTime < 0) {
                adjustTime = 0L
            }
        }
    }

    /**
     * Inclusive on both ends: randomInt(1, 3) multiplies by 3 and truncates to 0, 1 or 2, giving 1
     * to 3.
     */
    private fun randomInt(start: Int, end: Int): Int {
        return start + (Math.random() * (end - start + 1)).toInt()
    }

    /**
     * Duration in milliseconds, or 0 when the value is missing or the file cannot be read.
     */
    private fun getVideoDuration(mediaPath: String): Long {
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(mediaPath)
            val duration: Long
            val durationStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration = durationStr?.toLong() ?: 0L
            return duration
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            retriever?.release()
        }
        return 0L
    }

    /**
     * Renders the trimmed background with the effect file into outputPath, then restores the
     * background and finishes the emitter from the listener callbacks.
     */
    private fun addVideoEffect(info: ClipInfo, emitter: ObservableEmitter<ClipInfo>) {
        Logger.info(TAG, "video add effect")

        EditorSdk.init()

        val effect = info.effect
        val editor = VideoEditor(
            context.applicationContext,
            info.workDir + effect?.backgroundPath,
            info.outputPath,
            null
        )
        EditorSdk.setLogEnabled(false)

        // The render runs at 22 fps for 2.5 seconds, whatever clipTime was.
        editor.setFps(22)
        editor.setDuration(2500 / 1000f)

        val engine = editor.createEngine()
        val trackIndex: Int = engine.addTrack(8, "-1")
        val emboss: MutableMap<Int, Any?> = HashMap()
        // The effect file path is passed as track parameter 1 of the track just added.
        emboss[1] = info.workDir + info.effect?.effectPath
        engine.setTrackParams(trackIndex, emboss)

        editor.setListener(object : EditListener {
            override fun onProgress(p0: Float) {
                Logger.info(TAG, "progress: $p0")
            }

            // The editor is released before the emitter completes, and the background is restored
            // before the result is emitted.
            override fun onEnd() {
                Logger.info(TAG, "video add effect end")
                editor.release()
                restoreBackup(info)
                emitter.onNext(info)
                emitter.onComplete()
            }

            // The error path also restores the background, so a failed render leaves workDir as it
            // was before backupVideo.
            override fun onError(p0: Int, p1: String?) {
                Logger.info(TAG, "video add effect error, code = $p0, msaage = $p1")
                editor.release()
                restoreBackup(info)

                emitter.onError(Throwable(p1))
                emitter.onComplete()
            }

            override fun onExtraInfo(p0: Int, p1: String?) {
            }
        })

        editor.start()
    }

    /**
     * Result of the no-effect image render: on success the temporary image at targetPath is
     * deleted and the original info is emitted.
     */
    internal class ImageToVideoListener(
        private val emitter: ObservableEmitter<ClipInfo>,
        private val targetPath: String,
        private val info: ClipInfo
    ) : EditListener {

        override fun onProgress(p0: Float) {
            // not use
        }

        override fun onEnd() {
            Logger.info(TAG, "image to video finish.")
            // On error nothing is deleted, so the temporary image stays in the cache.
            FileOps.delete(targetPath)
            emitter.onNext(info)
            emitter.onComplete()
        }

        override fun onError(p0: Int, p1: String?) {
            Logger.info(TAG, "image to video failure. p0 = $p0, p1 = $p1")
            emitter.onError(Throwable(p1))
            emitter.onComplete()
        }

        override fun onExtraInfo(p0: Int, p1: String?) {
            // not use extra info
        }
    }

    /**
     * Receives ClipTool's result for the background trim and either continues the effect pipeline
     * or rolls it back.
     */
    internal class BackgroundClipCallback(private val backgroundPath: String,
                                          private val clipPath: String,
                                          private val task: SmartClipVideoTask, private val info: ClipInfo,
                                          private val emitter: ObservableEmitter<ClipInfo>) : Consumer<Boolean> {

        override fun accept(p0: Boolean) {
            Logger.info(TAG, "clip background video : $p0")
            if (p0) {
                // The same swap as the VideoClipper branch: the trimmed copy takes the
                // background's place before the effect render reads it.
                FileOps.delete(backgroundPath)
                FileOps.move(clipPath, backgroundPath)
                task.addVideoEffect(info, emitter)
            } else {
                // The backup is restored before the error is reported, as on the other failure
                // paths.
                task.restoreBackup(info)
                emitter.onError(Throwable("clip fail"))
                emitter.onComplete()
            }
        }
    }
}
