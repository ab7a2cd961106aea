/*
 * Makes watermarked and blurred "ins" copies of a video with VideoExport and reports progress,
 * success and errors to registered listeners on the UI thread. init records the source and output
 * paths, and exportInsMarkedVideo picks a source and calls exportVideo. exportVideo builds the
 * task through startExport, which writes to a tmp_ file, prepares its filter group on an IO
 * thread, then starts the export on the main thread. The MediaListener moves the temp file into
 * place or deletes it. While exportOutput is set, exportVideo ignores new requests, and
 * exportState pairs ExportSessionManager begin and end calls.
 */
package com.ai.fly.biz.material.export

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import com.bi.baseapi.service.watermark.IVideoWatermarkService
import com.dralavo.commonutil.thread.ThreadUtil as TaskExecutor
import com.dralavo.commonutil.util.FileUtil
import com.ycloud.api.process.MediaListener
import com.ycloud.api.process.MediaProbe
import com.ycloud.api.process.VideoExport
import com.ycloud.api.process.VideoStreamDesc
import com.ai.fly.utils.SavePathUtils

import app.share.WatermarkHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.LinkedList

import logging.AppLogger

import session.ExportSessionManager

import tv.athena.annotation.ServiceRegister
import tv.athena.util.RuntimeInfo

/**
 * Registered as the IVideoWatermarkService implementation through the ServiceRegister annotation.
 */
@ServiceRegister(serviceInterface = IVideoWatermarkService::class)
class VideoWatermarkService: IVideoWatermarkService {

    companion object {
        const val TAG = "VideoWatermarkService"
        /**
         * 2.5f * 1000 is 2500f, and startExport divides it by 1000 again, so setBitRate receives
         * 2.5f.
         */
        const val INS_VIDEO_BITRATE = 2.5f * 1000
        /**
         * The two flags are bits combined with or, so both together give 3, and each is tested
         * with and.
         */
        const val FLAG_ADD_WATER_MARK = 1
        const val FLAG_TRANSFORM_VIDEO = 2
    }

    /**
     * Changed only on the main thread, because addListener and removeListener repost themselves
     * there.
     */
    private val listeners = LinkedList<IVideoWatermarkService.Listener>()

    /**
     * init sets these three paths, and exportInsMarkedVideo reads them to choose a source and a
     * target.
     */
    private var originalVideo: File? = null
    private var mMarkedVideoFile: File? = null
    private var insMarkedVideo: File? = null

    /**
     * Starts at 0, becomes 1 when startExportSession opens a session, and resetState sets it to
     * -1, so a session is ended at most once.
     */
    private var exportState = 0
    /**
     * Cleared on end, error and cancel; exportOutput also serves as the busy marker that
     * exportVideo checks.
     */
    private var exportTask: VideoExport? = null
    private var exportOutput : File? = null
    private var setupDisposable : Disposable? = null

    /**
     * Holds bizId after init; probeSourceVideo may replace it with the probed length times 1000,
     * and the watermark receives whichever value is current.
     */
    private var duration : Int = 0
    /**
     * null means not yet probed; init resets it so the next export probes again.
     */
    private var skipExport : Boolean? = null

    /**
     * Last gallery copy; copy2DCIM compares its length with the new file to skip copying the same
     * content twice.
     */
    private var dcimFile: File? = null

    private var autoCopy : Boolean = false

    /**
     * Off the main thread the call reposts itself through runOnUiThread; a listener already
     * present is not added twice.
     */
    override fun addListener(listener: IVideoWatermarkService.Listener?) {
        if (listener == null) return

        if (TaskExecutor.isMainThread()) {
            if (listeners.contains(listener).not()) {
                listeners.add(listener)
            }
            AppLogger.i(TAG, "AddListener: $listener")
        } else {
            TaskExecutor.runOnUiThread {
                addListener(listener)
            }
        }
    }

    override fun removeListener(listener: IVideoWatermarkService.Listener?) {
        if (listener == null) return

        if (TaskExecutor.isMainThread()) {
            listeners.remove(listener)
            AppLogger.i(TAG, "Remove Listener: $listener")
        } else {
            TaskExecutor.runOnUiThread {
                removeListener(listener)
            }
        }
    }

    /**
     * 取消操作
     */
    override fun cancel() {
        // Does nothing when no task exists. Clearing exportOutput and exportTask first lets a new
        // exportVideo start at once, and cancel and release run on a TaskExecutor thread rather
        // than the caller's.
        val export = exportTask ?: return
        exportOutput = null
        exportTask = null
        // Disposing the setup chain stops export() from being called if the filter setup has not
        // finished yet.
        setupDisposable?.dispose()
        TaskExecutor.execute {
            val start = System.currentTimeMillis()
            export.cancel()
            export.release()
            AppLogger.i(TAG, "Cancel Finish ${System.currentTimeMillis() - start}" )
        }
        AppLogger.i(TAG, "cancel ??")
    }

    /**
     * Equal length with the previous copy counts as "already copied". The copy runs on the io
     * scheduler, and failures are only logged, so no listener hears about them.
     */
    override fun copy2DCIM(videoFile: File) {

        if (dcimFile != null && (dcimFile!!.length() == videoFile.length())) {
            AppLogger.i(TAG, "DICM File is Same , Skip copy?")
            return
        }

        Observable
            .just(videoFile)
            .map {
                val info = videoFile
                // Each call gets a new file name from SavePathUtils, so repeated copies do not
                // overwrite each other.
                val file = File(SavePathUtils.getSaveDir() + SavePathUtils.newVideoFileName())
                copyFile(info, file)

                // Throws IOException when the copy is missing, which reaches the error consumer
                // below.
                notifyMediaScanner(file)
                return@map file
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                dcimFile = it
                AppLogger.i(TAG, "Copy VideoFile Success! $it")
            },{
                AppLogger.i(TAG, "Copy VideoFile Error! $it")
            })
    }

    /**
     * Order of choice: reuse a non-empty ins output; else export from the original with watermark
     * and transform; else transform the marked video only; else post an error.
     */
    override fun exportInsMarkedVideo(biugoId: String) {
        // The elvis applies first, so a null file counts as length 0.
        if (insMarkedVideo?.length() ?: 0 > 0) {
            postSuccess(insMarkedVideo!!)
            return
        }

        if (originalVideo?.length() ?: 0 > 0) {
            AppLogger.i(TAG, "ExportInsMarkedVideo From Original Video ${originalVideo?.name}")
            exportVideo(FLAG_ADD_WATER_MARK or FLAG_TRANSFORM_VIDEO, biugoId, originalVideo!!, insMarkedVideo!!)
            return
        }

        if (mMarkedVideoFile?.length() ?: 0 > 0) {
            AppLogger.i(TAG, "ExportInsMarkedVideo From Marked Video ${mMarkedVideoFile?.name}")
            exportVideo(FLAG_TRANSFORM_VIDEO, biugoId, mMarkedVideoFile!!, insMarkedVideo!!)
            return
        }

        AppLogger.i(TAG, "ExportInsMarkedVideo Failed Original Video Not Exist")
        postError(IllegalStateException("Original Video NOT Exist! $originalVideo"))
    }

    override fun getInsMarkedVideoFile(): File? = insMarkedVideo

    /**
     * Needs at least one non-empty file. Without a marked file the name is derived from the
     * original: /a/v.mp4 gives /a/export_v.mp4, and then the ins output is /a/ins_export_v.mp4.
     */
    override fun init(
        originalVideoFile: File?,
        markedVideoFile: File?,
        bizId: Int
    ) {
        if ((originalVideoFile != null && originalVideoFile.length() != 0L)
            || (markedVideoFile != null && markedVideoFile.length() != 0L)) {
            this.originalVideo = originalVideoFile

            this.mMarkedVideoFile = markedVideoFile
                    ?: File(originalVideoFile!!.parentFile, "export_${originalVideoFile.name}")

            // Only .mp4 or .m4a names get a separate ins output. For any other name,
            // insMarkedVideo is the marked file itself (or the original when it exists), so a
            // non-empty one is returned as it is.
            if (this.mMarkedVideoFile!!.name.endsWith(".mp4")
                || this.mMarkedVideoFile!!.name.endsWith(".m4a")) {
                val parent = this.mMarkedVideoFile!!.parentFile
                this.insMarkedVideo = File(parent, "ins_${this.mMarkedVideoFile!!.name}")
            } else {
                if (originalVideoFile?.exists() == true) {
                    this.mMarkedVideoFile = originalVideoFile
                }
                this.insMarkedVideo = this.mMarkedVideoFile
                AppLogger.i(TAG, "File ${this.mMarkedVideoFile} is Not Video Skip!")
            }

            duration = bizId

            skipExport = null

            AppLogger.i(TAG,
                "Init File Path! OriginalVideo: ${originalVideo}" +
                " \n MarkedVideoPath:${mMarkedVideoFile?.name} \n InsMarkedVideo: ${insMarkedVideo?.name}")

        } else {
            AppLogger.d(TAG, "Video File Not Exists!")
        }
    }

    /**
     * @param type add watermark | transform video
     */
    private fun exportVideo(type : Int, biugoId : String, srcFile : File, outputFile: File) {

        // Returns silently while another export is running. The session begins before exportOutput
        // is set, and the task is created before setup.
        if (exportOutput != null) return
        startExportSession()
        AppLogger.i(TAG, "Start Export @${biugoId} Video $srcFile -> $outputFile")
        exportOutput = outputFile
        val localVideoExport = startExport(type, srcFile, outputFile)
        // The filter group is fetched on the calling thread, and the doOnNext steps run on the io
        // thread. An exception in any step, such as copyEffect throwing, goes to the error branch,
        // which ends the session and clears exportOutput.
        setupDisposable = Observable.just(localVideoExport.getFilterGroup())
            .doOnNext {
                probeSourceVideo(srcFile)
            }
            .doOnNext {
                if (type and FLAG_ADD_WATER_MARK == FLAG_ADD_WATER_MARK) {
                    WatermarkHelper.getInstance().addWatermark(it , RuntimeInfo.getAppContext(), biugoId, this.duration)
                }
            }
            .doOnNext {
                // Unpacks the stackblur.zip asset into cache/effect/SodaInsBlurEffect, then adds
                // effect0.ofeffect from that folder at full intensity.
                if (type and FLAG_TRANSFORM_VIDEO == FLAG_TRANSFORM_VIDEO) {
                    localVideoExport.setFilterIntensity(1f)
                    val entry = "SodaInsBlurEffect"
                    val sd = resolveEffect(entry)
                    copyEffect(sd,  "stackblur.zip")
                    it.addEffect("$sd/effect0.ofeffect", 1.0f)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                localVideoExport.export()
                postProgress(0)
            }, {
                resetState()
                exportOutput = null
                postError(it)
            })
        // Set right after subscribe returns, so cancel can reach the task while the setup is still
        // running on the io thread.
        exportTask = localVideoExport
    }

    /**
     * Throws IOException for a missing source and creates the target's parent folders before
     * copying.
     */
    private fun copyFile(source: File, target: File) {
        if (source.exists().not()) {
            throw IOException("File NOT exist! ${source.absolutePath}")
        }

        val exportParent = target.parentFile
        if (exportParent.exists().not()) exportParent.mkdirs()

        FileUtil.copyFile(source, target)
    }

    /**
     * Output goes first to a tmp_ file, so the final name only ever holds a complete export; a
     * stale temp file is deleted beforehand.
     */
    private fun startExport(flags : Int, inputFile: File, outputFile: File): VideoExport {
        val ctx = RuntimeInfo.getAppContext()
        val inputPath = inputFile.absolutePath
        val tmpOutput = getTempFile(outputFile)
        if (tmpOutput.exists()) {
            tmpOutput.delete()
        }

        // Transform mode is on only around the VideoExport constructor, and it is reset to false
        // afterwards whatever the flags are.
        if (flags and FLAG_TRANSFORM_VIDEO == FLAG_TRANSFORM_VIDEO) {
            ExportSessionManager.setTransformMode(true)
        }


        val task = VideoExport(ctx, inputPath, tmpOutput.absolutePath, null)



        ExportSessionManager.setTransformMode(false)

        task.setVideoQuality(22)
        task.setBitRate(INS_VIDEO_BITRATE / 1000f)

        task.setMediaListener(object : MediaListener {
            // Ends the session, releases the task, then renames the temp file over outputFile. A
            // failed rename posts an error. exportOutput is cleared last, which reopens
            // exportVideo.
            override fun onEnd() {
                resetState()
                task.cancel()
                task.release()
                exportTask = null
                val result = tmpOutput.renameTo(outputFile)
                AppLogger.i(TAG, "Export Video Success! Rename result: $outputFile $result" )
                if (result) {
                    if (autoCopy && outputFile == mMarkedVideoFile) {
                        copy2DCIM(outputFile)
                        AppLogger.i(TAG, "Auto Copy Video 2 DCIM")
                    }
                    postSuccess(outputFile)
                } else {
                    postError(IllegalStateException(""))
                }
                exportOutput = null
            }

            // Deletes the partial temp file and clears the busy state before reporting the error.
            override fun onError(errorType: Int, s: String) {
                AppLogger.w(TAG, "export Video onError :  errorType $errorType s =" + s )
                resetState()
                task.cancel()
                task.release()
                exportTask = null
                if (tmpOutput.exists()) {
                    tmpOutput.delete()
                }
                exportOutput = null
                postError(IllegalStateException("Export Video Error! errorType $errorType $s"))
            }

            override fun onProgress(progress: Float) {
                AppLogger.i(TAG, "export Video onProgress : $progress" )
                // A progress of 0.37 is posted as 37.
                postProgress((100 * progress).toInt())
            }

            override fun onExtraInfo(type: Int, info: String?) {

            }
        })

        return task
    }

    fun notifyMediaScanner(file: File) {
        if (file.exists().not()) {
            throw IOException("File NOT exist! ${file.absolutePath}")
        }
        val ctx = RuntimeInfo.getAppContext()

        val resolver = ctx.contentResolver
        val contentValues: ContentValues

        val mimeType = if (file.name.endsWith(".mp4")) "video/*" else "image/*"

        if (resolver != null) {
            contentValues = ContentValues()
            contentValues.put(MediaStore.Video.Media.TITLE, file.name) //添加视频文件的标题
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            contentValues.put(MediaStore.Video.Media.DATA, file.absolutePath) //添加视频文件的路径信息
            contentValues.put(MediaStore.Video.Media.SIZE, file.length())
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, mimeType)  //视频的mimetype
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        }

        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(file)
        ctx.sendBroadcast(scanIntent)
    }

    /**
     * Returns early only once probed with a non-positive duration. A ratio above 0.8 sets false,
     * and anything else, including a null desc, sets true: 1080x1920 gives 0.5625, so true, and
     * 1080x1080 gives 1, so false. A vsd.duration of 12.5 becomes 12500.
     */
    private fun probeSourceVideo(src : File) {
        if (skipExport != null && duration <= 0) return

        val vsd : VideoStreamDesc? = MediaProbe.getVideoStreamDesc(src.absolutePath, false)
        if (vsd != null && (vsd.width.toFloat() / vsd.height.toFloat()) > 0.8) {
            skipExport = false
            AppLogger.i(TAG, "Skip export video!")
        } else {
            skipExport = true
        }
        if (vsd != null) {
            duration = (vsd.duration * 1000).toInt()
            AppLogger.i(TAG, "Src video During ${duration}")
        }
    }

    /**
     * Opens a session only when the manager reports state 1, and records that in exportState so
     * resetState knows to end it.
     */
    private fun startExportSession() {
        if (ExportSessionManager.getState() == 1) {
            exportState = 1
            ExportSessionManager.beginSession()
        }
    }


    private fun resetState() {
        if (exportState == 1) {
            ExportSessionManager.endSession()
        }
        exportState = -1
    }

    /**
     * For /a/ins_v.mp4 this gives /a/tmp_ins_v.mp4 in the same folder, so the rename does not
     * leave that folder.
     */
    private fun getTempFile(file: File): File {
        return File(file.parentFile, "tmp_${file.name}")
    }

    private fun resolveEffect(name : String) : String {
        return "${getEffectDir()}/$name"
    }

    private fun getEffectDir(): String {
        val videoDir = File(RuntimeInfo.getAppContext().cacheDir, "effect")
        if (videoDir.exists().not()) {
            videoDir.mkdirs()
        }
        return videoDir.absolutePath
    }

    /**
     * Deletes the folder first so each unzip starts fresh, and throws when the folder is still
     * missing, which fails the setup chain in exportVideo.
     */
    private fun copyEffect(dir: String, zipName: String) {
        FileUtil.deleteDir(dir)
        FileUtil.unzipAsset(RuntimeInfo.getAppContext(), zipName, dir)
        if (File(dir).exists().not()) {
            AppLogger.i(TAG, "Copy Effect $zipName Error")
            throw RuntimeException("Copy $zipName Failed! $dir is NOT FOUND!")
        } else {
            AppLogger.i(TAG, "Copy Effect $zipName Success")
        }
    }

    /**
     * All three post methods deliver on the UI thread. postError and postProgress loop over a copy
     * of the list, so a listener may remove itself during its callback.
     */
    private fun postSuccess(file: File) {
        TaskExecutor.runOnUiThread {
            listeners.forEach {
                it.onSuccess(file)
            }
        }
    }

    private fun postError(tr: Throwable) {
        TaskExecutor.runOnUiThread {
            listeners.toList().forEach {
                it.onError(tr)
            }
        }
    }

    private fun postProgress(progress: Int) {
        TaskExecutor.runOnUiThread {
            listeners.toList().forEach {
                it.onProgress(progress)
            }
        }
    }
}
