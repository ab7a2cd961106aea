/*
 * Runs a server-side build of the current material alongside the local export and folds both into
 * one progress value and one result. post2Server(force = true) compresses oversized images in a
 * directory, writes JSON configs into it, zips it, uploads the zip and posts the uploaded URL with
 * the zip MD5 to ServerPostRepository. The shared fields exportProgress and uploadProgress use -1
 * for failed or not running and 100 for finished. A 200 ms timer publishes their blend to
 * progressLiveData, and the export callbacks decide when resultLiveData gets the outcome.
 * initParams must come before post2Server, which returns early while material is null; cancel and
 * onCleared stop the upload chain, the timer and the pending wait.
 */
package com.template.list.edit

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.fly.base.service.FileUploadService
import com.bi.basesdk.pojo.MaterialItem
import com.template.util.AppCacheFileUtil
import com.template.util.AppConfigSpeedUpHelper
import com.template.util.JsonParser
import com.template.util.http.HttpResult
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import shared.core.compose.export.ExportParam
import shared.core.compose.export.ExportResult
import shared.core.compose.export.ImageCompressor
import shared.core.compose.export.ServerPostRepository
import shared.core.tools.FileUtil
import shared.core.tools.report.BiReporter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import shared.service.upload.api.model.UploadResult
import platform.base.log.api.Logger
import platform.base.util.hash.MD5Utils
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import tv.athena.config.manager.AppConfig
import tv.athena.core.axis.Axis

private const val TAG = "ServerPostViewModel"

class ServerPostViewModel : ViewModel() {

    private var mTimerDisposable: Disposable? = null
    /**
     * Set only by updateExportProgress (capped at 99), notifyExportSuccess (100) and
     * notifyExportError (-1), so 100 always means the local export really finished.
     */
    private var exportProgress: Int = 0
    /**
     * Written from the upload progress callback and the post2Server subscriber; it reaches 100
     * only once the server post reports true, not when the file upload completes.
     */
    private var uploadProgress: Int = 0
    /**
     * Holds the export output given to notifyExportSuccess; while it stays null, postResult
     * chooses the export-failed result codes.
     */
    private var exportParam: ExportParam? = null
    var material: MaterialItem? = null
    var progressLiveData = MutableLiveData<Int>()
    /**
     * Receives an ExportResult whose code comes from postResult's four-way choice between export
     * and server-post outcomes.
     */
    var resultLiveData = MutableLiveData<ExportResult>()
    /**
     * Posted true once the upload succeeds and the server post starts, and false when the chain
     * fails while uploadProgress is below 98.
     */
    var uploadResultLiveData = MutableLiveData<Boolean>()


    /**
     * Delayed finalizer scheduled by notifyExportSuccess; the post2Server subscriber and cancel
     * remove it from the main thread so the result is not posted twice.
     */
    private var mTask: Runnable? = null

    //合成的压缩文件md5
    private var lastZipMd5 = ""
    /**
     * Set by onCleared before it calls cancel, so a cleared ViewModel sends no cancel report and
     * no server cancel request.
     */
    private var mClearFlag = false

    //图片最大限制
    private val mMaxImageLen: Long = AppConfig.getLong("upload_template_max_img", 500L) * 1024

    /**
     * Start times and zip size feed the duration and size fields of the stage reports.
     */
    private var mZipFileStartTime: Long = 0L
    private var mZipFileSize: Long = 0L
    /**
     * Assigned only in the force branch of post2Server, so once true it stays true; every report
     * encodes it as "2", otherwise "1".
     */
    private var mForceServerPost: Boolean = false

    /**
     * Blends the two progress values, treating -1 as absent: export 60 and upload 40 give 50,
     * export -1 and upload 30 give 30, export 80 and upload -1 give 80, and both -1 give -1.
     */
    private fun getComposeProgress(): Int {
        return if (exportProgress == -1) {
            if (uploadProgress == -1) -1 else uploadProgress
        } else if (uploadProgress != -1) {
            (exportProgress * 0.5 + uploadProgress * 0.5).toInt()
        } else {
            exportProgress
        }
    }

    private var mUploadDisposal: Disposable? = null

    /**
     * Polls on the computation scheduler, which is why it uses postValue rather than setValue.
     */
    private fun startProgressUpdate() {
        mTimerDisposable?.dispose()
        var progress = 0
        mTimerDisposable = Observable.interval(200, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribe({
                val composeProgress = getComposeProgress()
                // The max keeps the shown progress from moving backwards, and a -1 blend never
                // lowers it. Example: after 55, a blend of -1 or 40 still posts 55.
                progress = max(progress, composeProgress)
                progressLiveData.postValue(progress)
                // The poll stops itself at 100; otherwise tryDisposeProgress or cancel disposes
                // it.
                if (progress == 100) mTimerDisposable?.dispose()
            }, { })
    }

    /**
     * Finalizes only when the local export has ended, either at 100 or -1. It also disposes the
     * upload chain, so a server post still in flight is dropped before the result is posted.
     */
    private fun tryDisposeProgress() {
        Logger.info(TAG, "tryDisposeProgress exportProgress:$exportProgress")
        if (exportProgress == -1 || exportProgress == 100) {
            mTimerDisposable?.dispose()
            mUploadDisposal?.dispose()
            postResult()
        }
    }

    /**
     * Picks the code from two facts: whether the export produced a param, and whether the server
     * post completed (uploadProgress 100). Example: export done with upload -1 gives 1, and export
     * error with upload 100 gives 0.
     */
    private fun postResult() {
        Logger.info(TAG, "postResult exportProgress:$exportProgress, uploadProgress:$uploadProgress")
        if (exportProgress != -1 && exportParam != null) {
            if (uploadProgress == 100) {
                resultLiveData.postValue(ExportResult(3, exportParam))
            } else {
                resultLiveData.postValue(ExportResult(1, exportParam))
            }
        } else {
            if (uploadProgress == 100) {
                resultLiveData.postValue(ExportResult(0, exportParam))
            } else {
                resultLiveData.postValue(ExportResult(2, exportParam))
            }
        }
    }

    /**
     * Judges by the MIME type guessed from the file name's extension, so a file with an unknown
     * extension counts as not an image.
     */
    fun File.isImageFile(): Boolean {
        val s = URLConnection.guessContentTypeFromName(absolutePath)
        return s?.contains("image") ?: false
    }

    /**
     * Rewrites in place any image larger than maxLen bytes. mMaxImageLen is the configured
     * kilobyte limit times 1024, so the default 500 gives 512000 bytes.
     */
    private fun compressImage(imageFile: File, maxLen: Long) {
        if (!imageFile.exists()) {
            return
        }
        // 图片已经小于指定上限，不用压了
        if (imageFile.length() <= maxLen) {
            return
        }
        // The temp file sits next to the original so renameTo stays in one directory; an old
        // leftover is deleted first.
        val tmpFile = File(imageFile.parent, "temp${ImageCompressor.getFileSuffix(imageFile)}")
        if (tmpFile.exists()) {
            tmpFile.delete()
        }
        tmpFile.createNewFile()
        val absolutePath = tmpFile.absolutePath
        // 压缩
        ImageCompressor.compress(imageFile, maxLen, absolutePath)
        // The original is replaced only when the compressor wrote something. On an empty output
        // the original file is kept.
        if (tmpFile.length() > 0) {
            tmpFile.renameTo(imageFile)
        }
    }

    /**
     * Walks the tree depth-first and compresses each image file it finds.
     */
    private fun filterImages(file: File) {
        val children = file.listFiles()
        for (child in children) {
            Logger.debug(TAG, "--------" + child.name + " ------")
            if (child.isDirectory) {
                filterImages(child)
            } else {
                if (child.isImageFile()) {
                    compressImage(child, mMaxImageLen)
                }
            }
        }
    }

    /**
     * Replaces any existing file of the same name, so repeated posts never keep stale config text.
     */
    private fun makeJsonFile(dirFile: File, fileName: String, content: String) {
        val jsonFile = File(dirFile, fileName)
        if (jsonFile.exists()) {
            jsonFile.delete()
        }
        jsonFile.createNewFile()
        FileUtil.writeText(content, jsonFile.absolutePath)
    }

    private fun zipDirectory(dir: File, zipFile: File) {
        // Stores only regular files, under paths relative to dir with '/' separators, so the
        // archive has no directory entries or absolute paths.
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            dir.walkTopDown().filter { it.isFile }.forEach { f ->
                out.putNextEntry(ZipEntry(f.relativeTo(dir).invariantSeparatorsPath))
                // Each entry copies the whole file and is closed before the next entry is opened,
                // as ZipOutputStream requires.
                f.inputStream().use { input -> input.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    /**
     * 压缩 zip
     */
    private fun zipFile(dir: File, clientConfig: ClientConfig?): Single<File> {
        Logger.info(TAG, "zipFile " + dir.absolutePath)
        // The work runs on whichever scheduler subscribes, which is io in post2Server. Each early
        // exit reports zip stage failure "0" and marks stage "1" as "0".
        return Single.create(object : SingleOnSubscribe<File> {
            override fun subscribe(emitter: SingleEmitter<File>) {
                if (!dir.exists()) {
                    emitter.tryOnError(NullPointerException("no exists file " + dir.absolutePath))
                    reportZipFileStat("0", System.currentTimeMillis() - mZipFileStartTime)
                    mServerMakeMap["1"] = "0"
                    return
                }
                if (!dir.isDirectory) {
                    emitter.tryOnError(NullPointerException("must be directory " + dir.absolutePath))
                    reportZipFileStat("0", System.currentTimeMillis() - mZipFileStartTime)
                    mServerMakeMap["1"] = "0"
                    return
                }
                // Order matters: images are shrunk first, then the JSON files are written, then
                // the directory is zipped, so the archive holds compressed images and both
                // configs.
                filterImages(dir)
                // The zip goes into dir's parent, so the directory walk never picks up the archive
                // itself.
                val zipFile = File(dir.parent, "upload.zip")
                if (zipFile.exists()) {
                    zipFile.delete()
                }
                // The server config is always the serialized material; the client config file is
                // written only when one is given.
                val serverConfigJson = JsonParser.toJson(material)
                makeJsonFile(dir, "server_config.json", serverConfigJson)
                if (clientConfig != null) {
                    val clientConfigJson = JsonParser.toJson(clientConfig)
                    makeJsonFile(dir, "client_config.json", clientConfigJson)
                }
                val job = File(dir, "server_config.json")
                if (!job.exists()) {
                    Logger.error(TAG, "server_config.json does not exists")
                    AppCacheFileUtil.clearCache(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT)
                    emitter.tryOnError(NullPointerException("server_config.json does not exists"))
                    reportZipFileStat("0", System.currentTimeMillis() - mZipFileStartTime)
                    mServerMakeMap["1"] = "0"
                    return
                }
                // The caller takes the MD5 of the returned file for postResource, so it must stay
                // unchanged until the post is made.
                zipDirectory(dir, zipFile)
                emitter.onSuccess(zipFile)
            }
        })
    }

    private var mServerPostStartTime: Long = 0L
    /**
     * Keeps the status of each stage under keys "1" (zip), "2" (upload) and "3" (server post),
     * with "-1" for running, "1" for done and "0" for failed. Keys are added in that order, so the
     * map's size names the last stage reached.
     */
    private var mServerMakeMap: HashMap<String, String> = HashMap()

    /**
     * 上传zip文件到file server
     */
    fun upload(zipFile: File): Observable<UploadResult> {
        // When the service or the file is missing, it emits one UploadResult built from fixed
        // values instead of uploading.
        Logger.info(TAG, "upload file ${zipFile.path}")
        val fileUploadService = Axis.getService(FileUploadService::class.java)
        return if (fileUploadService != null && zipFile.exists()) {
            fileUploadService
                .uploadFileWithProgress(zipFile.absolutePath)
                .doOnNext(Consumer {
                    // Integer percent from bytes sent: 300 of 1200 gives 25. A zero total gives 0
                    // and avoids dividing by zero.
                    uploadProgress = if (it.total > 0) (it.current * 100 / it.total).toInt() else 0
                    Logger.debug(TAG, "upload progress:$uploadProgress")

                }).observeOn(Schedulers.io())
        } else {
            Observable.just(UploadResult("", "", false, 0, 1))
        }
    }

    /**
     * 压缩->上传file server->post到资源服务器
     */
    fun post2Server(dir: File, clientConfig: ClientConfig?, force: Boolean) {
        // A chain still running blocks a second post, so concurrent calls do not start two
        // uploads.
        if (mUploadDisposal != null && mUploadDisposal?.isDisposed == false) {
            Logger.info(TAG, "post2Server is processing")
            return
        }
        if (material == null) {
            Logger.info(TAG, "post2Server material is null")
            return
        }
        Logger.info(TAG, "post2Server")
        // Only a forced call runs zip, upload and post. Otherwise uploadProgress becomes -1, so
        // progress follows the export alone and the result is based on the export only.
        if (force) {
            mForceServerPost = force
            reportZipFile()
            mServerMakeMap["1"] = "-1"
            mZipFileStartTime = System.currentTimeMillis()
            mUploadDisposal = zipFile(dir, clientConfig)
                .toObservable()
                .flatMap {
                    // The zip has succeeded here; the MD5 and size are taken before upload so both
                    // reports and the server post can use them.
                    reportZipFileStat("1", System.currentTimeMillis() - mZipFileStartTime)
                    lastZipMd5 = MD5Utils.fileMd5(it)
                    mZipFileSize = it.length()
                    reportUploadFile()
                    mServerMakeMap["1"] = "1"
                    mServerMakeMap["2"] = "-1"
                    mUploadFileStartTime = System.currentTimeMillis()
                    upload(it)
                }.filter {
                    // An unsuccessful upload is filtered out, so no server post is made for it.
                    if (it.success) {
                        reportUploadFileStat("1", System.currentTimeMillis() - mUploadFileStartTime)
                        mServerMakeMap["2"] = "1"
                    }
                    it.success
                }.flatMap {
                    reportServerPost()
                    mServerMakeMap["3"] = "-1"
                    mUploadMaterialVideoMerge = System.currentTimeMillis()
                    uploadResultLiveData.postValue(true)
                    val resUrl = it.url ?: ""
                    // Inside this branch force is always true, so forcePostResource is the call
                    // that runs.
                    if (force) forcePostResource(resUrl) else postResource(resUrl)
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info(TAG, "post2Server $it, remove mTask")
                    // Server post true sets uploadProgress to 100 and false sets it to -1. Either
                    // way the delayed finalizer is removed and tryDisposeProgress runs, which
                    // posts the result only if the export has already ended.
                    if (it) {
                        reportServerPostStat("1", System.currentTimeMillis() - mUploadMaterialVideoMerge)
                        mServerMakeMap["3"] = "1"
                        uploadProgress = 100
                    } else {
                        reportServerPostStat("0", System.currentTimeMillis() - mUploadMaterialVideoMerge)
                        mServerMakeMap["3"] = "0"
                        uploadProgress = -1
                    }
                    YYTaskExecutor.removeRunnableFromMainThread(mTask)
                    tryDisposeProgress()
                }, {
                    Logger.error(TAG, "post2Server error:$it, remove mTask")
                    // Below 98 percent the failure is charged to the upload stage, otherwise to
                    // the server post. Example: failing at 45 marks stage "2" as "0" and posts
                    // false to uploadResultLiveData.
                    if (uploadProgress < 98) {
                        uploadResultLiveData.postValue(false)
                        reportUploadFileStat("0", System.currentTimeMillis() - mUploadFileStartTime)
                        mServerMakeMap["2"] = "0"
                    } else {
                        reportServerPostStat("0", System.currentTimeMillis() - mUploadMaterialVideoMerge)
                        mServerMakeMap["3"] = "0"
                    }
                    uploadProgress = -1
                    YYTaskExecutor.removeRunnableFromMainThread(mTask)
                    tryDisposeProgress()
                })
        } else {
            uploadProgress = -1
        }
        // setIsNeedProgress must be called before post2Server for it to affect this run; the timer
        // starts even when the non-forced branch skips the upload.
        if (isNeedProgress) {
            startProgressUpdate()
        }
    }

    private var mUploadMaterialVideoMerge: Long = 0L

    //提交合成 TODO 是否需要加进度
    private fun postResource(resUrl: String): Observable<Boolean> {
        Logger.info(TAG, "postResource $resUrl ${material?.biId}")
        // material is non-null here because post2Server returns early without it; lastZipMd5 comes
        // from the zip just built.
        return ServerPostRepository.postResource(resUrl, material!!, lastZipMd5)
    }

    private fun forcePostResource(resUrl: String): Observable<Boolean> {
        Logger.info(TAG, "postResource $resUrl ${material?.biId}")
        return ServerPostRepository.forcePostResource(resUrl, material!!, lastZipMd5)
    }

    private var mUploadFileStartTime: Long = 0L
    private var isNeedProgress: Boolean = true

    /**
     * ServerPostRepository.clear runs before cancel, and mClearFlag makes cancel skip both the
     * cancel report and the server cancel request.
     */
    override fun onCleared() {
        super.onCleared()
        ServerPostRepository.clear()
        mClearFlag = true
        cancel()
    }


    private fun reportServerCancel(isAll: String) {
        if (mServerMakeMap.isNotEmpty()) {
            // The size picks the latest stage. Example: keys "1" and "2" give size "2", so key4 is
            // the upload stage's status and key5 is the time since setServerPostStartTime.
            val size = mServerMakeMap.size.toString()
            val map = HashMap<String, String>()
            map["key1"] = material?.biId ?: ""
            map["key2"] = isAll
            map["key3"] = size
            map["key4"] = mServerMakeMap[size] ?: ""
            map["key5"] = (System.currentTimeMillis() - mServerPostStartTime).toString()
            BiReporter.report("14301", "0008", map)
        }
    }

    /**
     * Every report sends the material's biId (or "") and the forced flag, plus stage-specific
     * state, duration or zip size.
     */
    private fun reportServerPost() {
        val map = HashMap<String, String>()
        map["key1"] = material?.biId ?: ""
        map["key2"] = if (mForceServerPost) "2" else "1"
        BiReporter.report("14301", "0006", map)
    }

    private fun reportServerPostStat(state: String, time: Long) {
        val map = HashMap<String, String>()
        map["key1"] = material?.biId ?: ""
        map["key2"] = state //state
        map["key3"] = time.toString()//time
        map["key4"] = if (mForceServerPost) "2" else "1"
        BiReporter.report("14301", "0007", map)
    }

    private fun reportUploadFile() {
        val map = HashMap<String, String>()
        map["key1"] = material?.biId ?: ""
        map["key2"] = mZipFileSize.toString()
        map["key3"] = if (mForceServerPost) "2" else "1"
        BiReporter.report("14301", "0004", map)
    }

    private fun reportUploadFileStat(state: String, time: Long) {
        val map = HashMap<String, String>()
        map["key1"] = material?.biId ?: ""
        map["key2"] = state //state
        map["key3"] = time.toString()//time
        map["key4"] = mZipFileSize.toString()
        map["key5"] = if (mForceServerPost) "2" else "1"
        BiReporter.report("14301", "0005", map)
    }

    private fun reportZipFile() {
        val map = HashMap<String, String>()
        map["key1"] = material?.biId ?: ""
        map["key2"] = if (mForceServerPost) "2" else "1"
        BiReporter.report("14301", "0002", map)
    }

    private fun reportZipFileStat(state: String, time: Long) {
        val map = HashMap<String, String>()
        map["key1"] = material?.biId ?: ""
        map["key2"] = state //state
        map["key3"] = time.toString()//time
        map["key4"] = if (mForceServerPost) "2" else "1"
        BiReporter.report("14301", "0003", map)
    }

    /**
     * 合成完毕
     */
    fun notifyExportSuccess(result: ExportParam) {
        exportParam = result
        exportProgress = 100
        // If the server post already ended, it finalizes at once. Otherwise it waits up to the
        // configured time (default 3000 ms) for the post; the post2Server subscriber removes this
        // wait and finalizes when the post ends first.
        if (uploadProgress == -1 || uploadProgress == 100) {
            tryDisposeProgress()
        } else {
            mTask = Runnable {
                Logger.info(TAG, "notifyExportSuccess tryDisposeProgress")
                tryDisposeProgress()
            }
            YYTaskExecutor.postToMainThread(mTask, AppConfigSpeedUpHelper.getInt("material_make_upload_wait_time",3000))
        }
        Logger.info(TAG, "notifyExportSuccess")
    }

    /**
     * 合成出错
     */
    fun notifyExportError() {
        Logger.info(TAG, "notifyExportError")
        // Marking the export failed before tryDisposeProgress makes postResult choose code 0 or 2.
        // cancel runs first so the upload chain and the wait are stopped.
        exportProgress = -1
        //退出服务器合成
        cancel()
        tryDisposeProgress()
    }

    fun initParams(material: MaterialItem) {
        this.material = material
    }

    /**
     * 合成进度
     */
    fun updateExportProgress(progress: Int) {
        Logger.debug(TAG, "updateExportProgress " + progress)
        // Capped at 99 so only notifyExportSuccess can mark the export complete and trigger
        // finalization.
        exportProgress = min(99, progress)
    }

    fun post2Server(dir: File, mClientConfig: ClientConfig?) {
        post2Server(dir, mClientConfig, false)
    }

    /**
     * Cancel服务
     */
    @SuppressLint("CheckResult")
    fun cancel() {
        Logger.info(TAG, "cancel resId:${ServerPostRepository.getResId()},mClearFlag:$mClearFlag")
        // The cancel report records whether the export had finished: "1" at 100, otherwise "0".
        if (!mClearFlag) {
            if (exportProgress != 100) {
                reportServerCancel("0")
            } else {
                reportServerCancel("1")
            }
        }
        mUploadDisposal?.dispose()
        mTimerDisposable?.dispose()
        YYTaskExecutor.removeRunnableFromMainThread(mTask)
        // A server cancel is sent only when the repository holds a nonzero task id; its result is
        // ignored.
        if (ServerPostRepository.getResId() != 0L && !mClearFlag) {
            ServerPostRepository.cancelServerPost().subscribeOn(Schedulers.io()).subscribe { }
        }
    }

    /**
     * 获取推流版任务id
     */
    fun getServerPostResId(): Long {
        return ServerPostRepository.getResId()
    }

    /**
     * 获取推流结果
     */
    fun getServerPostResult(resId: Long): Observable<HttpResult<ServerPostResult>> {
        return ServerPostRepository.getServerPostResult(resId)
    }

    /**
     * 获取预测推流时间
     */
    fun getServerPostEstimateTime(): Observable<HttpResult<ServerPostEstimateTime>> {
        return ServerPostRepository.getServerPostEstimateTime()
    }

    /**
     * 设置开始时间，用于统计
     */
    fun setServerPostStartTime(time: Long) {
        // Base time for the elapsed-time field in the cancel report.
        mServerPostStartTime = time
    }

    fun materialVideoMergeNeedPush(id: MaterialVideoMergeResId): Observable<HttpResult<Any>> {
        return ServerPostRepository.materialVideoMergeNeedPush(id)
    }

    /**
     * 是否需要显示上传进度
     */
    fun setIsNeedProgress(need: Boolean) {
        // Read only at the end of post2Server to decide whether to start the progress timer.
        isNeedProgress = need
    }
}
