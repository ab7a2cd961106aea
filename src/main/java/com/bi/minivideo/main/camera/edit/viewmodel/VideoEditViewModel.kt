/*
 * Backs the video edit screen. It loads edit-tool entrances from a bundled JSON asset, and it
 * builds cover paths by sampling the draft's cover frames. saveVideo drives export: exportVideo
 * bakes stickers into the filter session and clears the previous target, then exportWithFilter
 * saves the edit private and starts the expose service. The outcome arrives later as Sly expose
 * events, which onExposeEvent turns into ExportResult codes; on success it also copies the output
 * into the cache dir. initialize must run before anything that touches editDraftController or
 * receives events, and mEffectHolder must be assigned before exporting.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bi.baseapi.service.expose.ExposeEvent
import com.bi.baseapi.service.expose.IExposeService
import com.template.util.env.EnvUriSetting
import com.bi.basesdk.PrefKeys
import com.bi.basesdk.data.DataCenter
import com.bi.basesdk.service.ServiceManager
import com.bi.basesdk.util.FileUtils2
import com.bi.minivideo.expose.publish.PublishHelper
import com.bi.minivideo.main.camera.VideoRecordConstants
import com.bi.minivideo.main.camera.edit.draft.EditDraftController
import com.bi.minivideo.main.camera.edit.effect.EffectHolder
import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.bi.minivideo.main.camera.edit.sticker.StickerBean
import com.bi.minivideo.main.camera.statistic.CameraStatisticHolder
import com.bi.minivideo.opt.LocalVideo
import com.bi.minivideo.opt.LocalVideoManager
import com.bi.minivideo.utils.FrameSampler
import com.bi.utils.FileInterpolator
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.log.Logger2
import com.google.gson.Gson
import com.ycloud.gpuimagefilter.filter.PlayerFilterSession
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.MLog
import com.template.util.pref.CommonPref
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

class VideoEditViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * Assigned from outside; exportVideo and removeWaterMaskInDraft throw
     * UninitializedPropertyAccessException if it is still unset.
     */
    lateinit var mEffectHolder: EffectHolder

    private val appContext: Application = context

    /**
     * Set with value in loadCoverPaths, so that call has to happen on the main thread.
     */
    private val coverPaths = MediatorLiveData<List<String>>()
    fun getCoverPaths(): MediatorLiveData<List<String>> {
        return coverPaths
    }

    /**
     * Filled with postValue, both by loadDefaultEntranceData and by LoadEntranceDataFromCache3, so
     * producers may run on background threads.
     */
    private val entranceItems = MediatorLiveData<List<EntranceItem>>()
    fun getEntranceItems(): MediatorLiveData<List<EntranceItem>> {
        return entranceItems
    }

    private val exposeService: IExposeService = ServiceManager.getInstance().getService(IExposeService::class.java)

    /**
     * Stays -1 until initialize; only captureVideoShots reads it, while the other paths ask
     * editDraftController.getDraftId().
     */
    private var draftId: Long = -1

    private lateinit var editDraftController: EditDraftController
    /**
     * Carries the codes posted here: 1 on failure, 2 with the copied path after success, and 3 for
     * expose event 18.
     */
    private val exportResultLiveData = MutableLiveData<ExportResult>()
    /**
     * Holds the filter configuration captured before stickers are added. removeWaterMaskInDraft
     * restores it once and then resets it to empty.
     */
    private var filterConfig: String = ""

    /**
     * Written by saveVideo and read by copyFileObservable to decide whether the copied file also
     * goes to the gallery.
     */
    var needSaveLocal = false

    override fun onCleared() {
        super.onCleared()
        // Stops Sly from delivering expose events to a cleared view model.
        Sly.unSubscribe(this)
    }

    fun initialize(draftId: Long, editDraftController: EditDraftController) {
        this.draftId = draftId
        this.editDraftController = editDraftController
        // Subscribing registers onExposeEvent, so export outcomes are lost if this is never
        // called.
        Sly.subscribe(this)
    }

    fun updateDraftId(draftId: Long) {
    }

    fun loadEntranceData() {
        // Reads only the bundled asset configuration.
        loadDefaultEntranceData()
    }

    @SuppressLint("CheckResult")
    fun loadDefaultEntranceData() {
        // Observable.just evaluates readAssetText on the calling thread; only the later map, sort
        // and subscribe steps move to the io scheduler.
        Observable.just(readAssetText("DefaultEditToolConfiguration.json"))
                .map {
                    val list = Gson().fromJson<List<EntranceItem>>(it, EntranceListType().type)
                    MLog.info(TAG, "entranceItems:$list")
                    list
                }
                .flatMapIterable { it }
                .sorted { item1, item2 -> item1.order - item2.order }
                .doOnNext { it.setDefaultIconRes() }
                .doOnNext {
                    // Replacements apply in sequence. In the test environment "govo" becomes
                    // "govotest"; if the use_govo_server preference is false, that then becomes
                    // "iovotest". Outside the test environment it becomes just "iovo".
                    if (it.uedUrl.contains("govo")) {
                        if (EnvUriSetting.isTest()) {
                            it.uedUrl = it.uedUrl.replace("govo", "govotest")
                        }
                        val isStrategyStatus = CommonPref.instance().getBoolean("use_govo_server", true)
                        if (!isStrategyStatus) {
                            it.uedUrl = it.uedUrl.replace("govo", "iovo")
                        }
                    }
                }
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // An empty result is neither cached nor posted, so observers keep whatever
                    // value they already had.
                    if (!it.isEmpty()) {
                        // This is the DataCenter store that LoadEntranceDataFromCache1 later reads
                        // back with getAll.
                        DataCenter.getInstance().saveAll(it, true)
                        MLog.info(TAG, "Load Server Entrance Data Success: %s", it.size)
                        entranceItems.postValue(it)
                    } else {
                        MLog.warn(TAG, "Load Entrance Data is Empty!")
                    }
                }, {
                    MLog.error(TAG, "Load Entrance Data Failed!", it);
                })
    }

    /**
     * Returns the asset's lines concatenated without line terminators, or "" on any read failure.
     * The reader is closed in every case.
     */
    fun readAssetText(file: String): String {
        val stringBuilder = StringBuilder()
        val assetManager = appContext.assets
        var bf: BufferedReader? = null
        try {
            bf = BufferedReader(
                    InputStreamReader(assetManager.open(file), "utf-8"))
            var line: String? = bf.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bf.readLine()
            }
        } catch (e: Throwable) {
            KLog.e(TAG, "getJsonFromAssets", e)
            return ""
        } finally {
            FileUtils2.closeQuietly(bf)
        }
        return stringBuilder.toString()
    }

    fun loadCoverPaths() {
        // Performs the cover-directory file I/O synchronously on the calling thread.
        coverPaths.value = captureVideoShots(VideoRecordConstants.COVER_COUNT)
    }

    @Throws(IOException::class)
    fun copyFile(fromFile: File, dstFile: File) {
        if (!fromFile.exists()) {
            throw IOException("File NOT exist! ${fromFile.absolutePath}")
        }
        val dstDir = dstFile.parentFile
        if (!dstDir.exists()) {
            dstDir.mkdirs()
        }
        FileUtils2.copyFile(fromFile, dstFile)
    }

    /**
     * A copy failure ends the stream with onError. A gallery failure is only logged, and the
     * stream then emits true and completes.
     */
    fun copyFileObservable(fromFile: File, dstFile: File): Observable<Boolean> {
        return Observable.create {
            var copied = false
            try {
                copyFile(fromFile, dstFile)
                copied = true
                // needSaveLocal is read when the copy runs, not when the observable is built.
                if (needSaveLocal) {
                    saveToGallery(dstFile)
                }
            } catch (t: Throwable) {
                MLog.warn(TAG, "Failed to Copy File!", t)
                if (!copied) {
                    it.onError(t)
                    return@create
                }
            }
            // 直接通知完成
            it.onNext(true)
            it.onComplete()
        }
    }

    /**
     * Every call unzips the sticker template into a new timestamped folder, e.g.
     * <output>/.temp/<millis>, because the output dir already ends with a separator. When no
     * output dir is available, the app cache dir is used instead.
     */
    fun prepareStickerDir(): String {
        val stickerDirPath = (getOutputDir() ?: appContext.cacheDir.absolutePath + File.separator) + ".temp" + File.separator + BasicConfig.getCurrentMilliSecondFormat()
        val fileName = "stickerEffect.zip"
        // writeEffectFile later rewrites myeffect.ofeffect inside this folder, and
        // findOfeffectFile looks for the .ofeffect file here.
        FileUtils2.unzipAssetFile(BasicConfig.getInstance().appContext, fileName, stickerDirPath)
        return stickerDirPath
    }

    /**
     * Emits the single value "export". Its side effects run on the main thread because of the
     * inner subscribeOn, even though exportVideo subscribes on io. It stores the current filter
     * and sticker session config and the magic-sound path in the edit private, saves it, and
     * starts the expose service for the draft.
     */
    private fun exportWithFilter(filterSession: PlayerFilterSession,
                         magicAudioFilePath: String): Observable<String> {
        return Observable.just("export").doOnNext {
            MLog.info(TAG, "start export")
            val exposePrivate = editDraftController.getEditPrivate()
            val draftManager = editDraftController.getDraftStore()
            val draftId = editDraftController.getDraftId()

            val filterConfig = filterSession.filterConfig
            val stickerConfig = filterSession.stickerConfig

            MLog.debug(TAG, "[filterConfig:%s]", filterConfig)
            MLog.debug(TAG, "[magicAudioFilePath:%s]", magicAudioFilePath)
            // A missing edit private or draft store throws here, and exportVideo's error consumer
            // logs it as "Export Failed".
            exposePrivate!!.filter = filterConfig

            exposePrivate.magicSound = magicAudioFilePath
            // The watermark flag set here is saved with the edit private before the expose service
            // starts.
            exposePrivate.watermark = 1
            draftManager!!.saveEditPrivate(draftId, exposePrivate)
            exposeService.startExpose(exposePrivate.owner, draftId, true)
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    fun exportVideo(localVideo: LocalVideo, stickerBeanList: List<StickerBean>) {
        Observable.just(mEffectHolder.getFilterSession())
                .doOnNext { filterSession ->
                    filterConfig = filterSession.filterConfig
                    stickerBeanList.forEach {
                        applyStickers(it.frame, it.transform, it.timeInterval, filterSession)
                    }
                }
                .doOnNext {
                    // 清空上次导出的目标信息
                    localVideo.expose.getTarget().dst = ""
                    localVideo.expose.getTarget().blurVideoRatio = 0f
                    localVideo.expose.getTarget().blurEffectPath = ""
                    localVideo.expose.getTarget().waterMarkDuration = 0.0
                    // The cleared target is persisted before the new export starts.
                    LocalVideoManager.getInstance().updateLocalVideo(localVideo)
                }
                .flatMap { exportWithFilter(it, mEffectHolder.audioFilePath ?: "") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success here means only that the expose service was started; the real
                    // outcome comes through onExposeEvent.
                    MLog.info(TAG, "Export Start!")
                }, {
                    MLog.warn(TAG, "Export Failed", it)
                })
    }

    /**
     * The target is the cache data dir with a yyyyMMdd-HHmmss.mp4 name, so two saves within the
     * same second share one file. ExportResult(2) is posted only after the asynchronous copy succeeds.
     */
    fun saveExportedVideo(localVideo: LocalVideo) {
        val exportPrivate = localVideo.expose.getTarget()
        // Throws when the cache data dir is unavailable, before any copy starts.
        val moved = AppCacheFileUtil.getCacheDir("data")!!
        val to = "${moved.absolutePath}/${SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())}.mp4"
        val exportFnl = File(to)
        if (!exportFnl.exists()) {
            copyFileObservable(File(exportPrivate.dst), exportFnl).subscribeOn(Schedulers.io()).subscribe({
                exportResultLiveData.postValue(ExportResult(2, exportFnl.absolutePath))
            }, {
                MLog.warn(TAG, "Copy Video File Failed!", it)
                exportResultLiveData.postValue(ExportResult(1))
            })
        } else {
            // An existing file with the same timestamp name is treated as failure and is not
            // overwritten.
            exportResultLiveData.postValue(ExportResult(1))
        }
    }

    fun getExportResult(): LiveData<ExportResult> {
        return exportResultLiveData
    }

    /**
     * Returns "<external cache dir>/biugo/.output/", ending with a separator. It does so only when
     * external storage is mounted, write permission is granted and the folder exists or can be
     * created; otherwise it returns null.
     */
    fun getOutputDir(): String? {
        var sdCardExist = ""
        try {
            sdCardExist = Environment.getExternalStorageState()
        } catch (e: NullPointerException) {
            // don't handler exception
        }
        var exportVideoDir: String? = null
        if (sdCardExist == Environment.MEDIA_MOUNTED) {
            if (hasWritePermission()) {
                val dir = (RuntimeInfo.getAppContext().externalCacheDir.toString() + File.separator
                        + "biugo/.output" + File.separator)
                val file = File(dir)
                if (file.exists() || file.mkdirs()) {
                    exportVideoDir = dir
                }
            }
        }
        return exportVideoDir
    }

    fun hasWritePermission(): Boolean {
        return BasicConfig.getInstance().appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * 获取当前视频约定数量的截图作为封面
     * @param count 需要封面数量
     */
    fun captureVideoShots(count: Int): List<String> {
        // Uses the draftId field from initialize, not editDraftController.getDraftId().
        val coverDir = editDraftController.getCoverDir(draftId)

        // 获取帧图对象集合
        var coverFiles = File(coverDir).listFiles() { pathname -> pathname.isFile && pathname.length() > 0 }
                ?: arrayOf()
        // Names compare as strings, so "10.jpg" sorts before "2.jpg".
        coverFiles.sortWith(Comparator(fun(one: File?, two: File?): Int {
            if (one == null || two == null) {
                return 0
            }
            return one.name.compareTo(two.name)
        }))
        if (coverFiles.isEmpty()) {
            MLog.error(TAG, "catpureVideoShot Failed! CoverList isEmpty")
        }

        // 对帧图进行插值补齐，对齐预期的大小
        val files = FileInterpolator.interpolate(coverFiles, count)
        MLog.info(TAG, "catpureVideoShot count: %s", files.size)
        val list: MutableList<String> = ArrayList(count)

        // 从插值后的帧图中取出封面图
        for (index in 0 until count) {
            var sample = FrameSampler.sample(index, count, files.size)
            // Out-of-range samples are skipped, so the result can be shorter than count; with no
            // frames at all it is empty.
            if (sample < files.size) {
                val file = files[sample]
                val path = file.absolutePath
                MLog.debug(TAG, "[sample:%s] Path: %s", sample, path)
                list.add(path)
            }
        }

        return list
    }

    /**
     * If KEY_HAS_PUBLISHED is set, the call clears it and returns false without exporting, so the
     * next call proceeds. Otherwise it records the export start time and marks the local video,
     * then starts the asynchronous export. A true result means the export was started, not that it
     * finished.
     */
    fun saveVideo(hasLocalMusic: Boolean, needSaveLocal: Boolean, publishText: String, hasLongVideo: Boolean, stickers: List<StickerBean>): Boolean {
        if (CommonPref.instance().getBoolean(PrefKeys.KEY_HAS_PUBLISHED, false)) {
            CommonPref.instance().putBoolean(PrefKeys.KEY_HAS_PUBLISHED, false)
            return false
        }
        // exportTime holds a start timestamp here; onExposeEvent turns it into a duration.
        CameraStatisticHolder.hiidoInfo.exportTime = SystemClock.elapsedRealtime()
        MLog.error(TAG, "saveVideo for %s", editDraftController.getDraftId());
        this.needSaveLocal = needSaveLocal
        val draftStorage = editDraftController.getDraftStore()
        val curLocalVideo = draftStorage.getLocalVideo(editDraftController.getDraftId())
        if (curLocalVideo == null) {
            MLog.error(TAG, "Could not get Local Video for draft: %s", editDraftController.getDraftId())
            // Returns false without exporting when the draft has no LocalVideo.
            return false
        }
        curLocalVideo.uploadWay = 2
        curLocalVideo.needSaveLocal = this.needSaveLocal

        CameraStatisticHolder.hiidoInfo.apply {
            // The apply block gives the call access to hiidoInfo's getLocalMusicId, hasMusicMagic
            // and truncateFlag.
            curLocalVideo.setStatisticInfo(getLocalMusicId(), hasMusicMagic, truncateFlag)
        }

        exportVideo(curLocalVideo, stickers)
        return true
    }

    /**
     * Each sticker gets its own freshly unzipped temp folder, and its frames become a
     * frame-animation effect file. That effect is added to the filter session, positioned with the
     * sticker's x, y, scale and rotation.
     */
    private fun applyStickers(frames: List<File>, transform: StickerBean.StickerTransform,
                              fps: Int, filterSession: PlayerFilterSession) {
        val stickerTempDir = prepareStickerDir()

        // 将静态帧图构造帧动画特效
        try {
            writeEffectFile(stickerTempDir, frames, fps)
        } catch (e: Exception) {
            // A failed effect write is only logged; the lookup below still runs on the unmodified
            // folder.
            MLog.error(TAG, e)
        }

        // Throws if no .ofeffect file exists, which aborts exportVideo's chain into its error
        // logger.
        val effectFilePath = findOfeffectFile(stickerTempDir)!!

        //添加帧动画到视频
        val pFilter = filterSession.addFilter(14, "-1")

        val param = hashMapOf<Int, Any?>()
        param[1] = effectFilePath
        param[64] = longArrayOf(0, 99999)
        val position = floatArrayOf(transform.x, transform.y)
        param[8192] = true
        param[32] = position
        param[1024] = transform.scale
        param[4096] = transform.rotation
        filterSession.updateFilterParams(pFilter, param)
    }

    /**
     * Reapplies the saved pre-sticker config to the session and to the draft's edit private, then
     * clears it, so repeated calls do nothing until the next export. If there is no filter
     * session, it returns early and filterConfig is kept.
     */
    fun removeWaterMaskInDraft() {
        MLog.info(TAG, "removeWaterMaskInDraft")
        if (!TextUtils.isEmpty(filterConfig)) {
            val filterSession = mEffectHolder.getFilterSession() ?: return
            filterSession.applyFilterConfig(filterConfig)
            var exposePrivate = editDraftController.getEditPrivate()
            exposePrivate.filter = filterConfig
            val draftId = editDraftController.getDraftId()
            editDraftController.getDraftStore().saveEditPrivate(draftId, exposePrivate)
            filterConfig = ""
        }
    }

    fun reportHiido(status: String) {
        CameraStatisticHolder.hiidoInfo.apply {
            Logger2.info(TAG, "camera $cameraInfo")
            // Joins the hasMusicMagic entries with "#", so entries a and b are reported as "a#b".
            PublishHelper.reportMusicMagic(hasMusicMagic.joinToString("#"))
        }
    }

    @MessageBinding
    fun onExposeEvent(exposeEvent: ExposeEvent) {
        MLog.info(TAG, "Receive ${editDraftController.getDraftId()} ExposeEvent: $exposeEvent $this")
        editDraftController.getEditPrivate()
        val draftStorage = editDraftController.getDraftStore()
        val draftId = editDraftController.getDraftId()
        // Fetched before the branch; only event 20 dereferences it, and it throws if it is null.
        val exposePrivate = draftStorage?.getExposePrivate(draftId)

        when (exposeEvent.event) {
            18 -> {
                exportResultLiveData.postValue(ExportResult(3))
            }
            19 -> {
                MLog.info(TAG, "Export Failed")
                CameraStatisticHolder.hiidoInfo.apply {
                    // This converts the start timestamp stored by saveVideo into the elapsed
                    // export time; for example, a start of 1000 and a now of 4500 give 3500 ms.
                    exportTime = SystemClock.elapsedRealtime() - exportTime
                }
                removeWaterMaskInDraft()
                exportResultLiveData.postValue(ExportResult(1))
                reportHiido("2")
            }
            20 -> {
                MLog.info(TAG, "Export Succeeded")
                CameraStatisticHolder.hiidoInfo.apply {
                    exportTime = SystemClock.elapsedRealtime() - exportTime
                }
                removeWaterMaskInDraft()

                val localVideo = editDraftController.getDraftStore().getLocalVideo(draftId)

                MLog.info(TAG, "Export Success! exportFile:  ${exposePrivate!!.dst}")
                // The export's stage and status are stored on the local video before the copy to
                // the cache starts.
                localVideo.stage = 49
                localVideo.status = 3
                LocalVideoManager.getInstance().updateLocalVideo(localVideo)

                // 复制导出的视频到缓存目录
                saveExportedVideo(localVideo)
                reportHiido("1")
            }
        }
    }

    @Throws(Exception::class)
    fun writeEffectFile(effectDir: String, imgs: List<File>, timeInterval: Int) {
        val filePath = effectDir + File.separator + "myeffect.ofeffect"
        try {
            val file = File(filePath)
            val filelength = file.length().toInt()
            val filecontent = ByteArray(filelength)
            val `in` = FileInputStream(file)
            `in`.read(filecontent)
            `in`.close()
            var effect = String(filecontent, Charset.forName("UTF-8"))
            val imgsCount = Integer.toString(imgs.size)
            var imgsPath = ""
            for (img in imgs) {
                val path = img.absolutePath
                // Frames /a.png and /b.png give "/a.png","/b.png", each path quoted and followed
                // by a comma.
                imgsPath += "\"$path\","
            }
            if (imgsPath.isNotEmpty()) {
                // Drops the trailing comma; with no frames, the string stays empty and the count
                // is "0".
                imgsPath = imgsPath.substring(0, imgsPath.length - 1)
            }
            effect = effect.replace("\$PNG_COUNT\$", imgsCount)
            effect = effect.replace("\$PNG_ARRAY_STRING\$", imgsPath)
            effect = effect.replace("\$PNG_TIMEINTERVAL\$", Integer.toString(timeInterval))
            // Each call inserts a new random UUID.
            effect = effect.replace("\$UUID\$", UUID.randomUUID().toString())
            val fos = FileOutputStream(file)
            // Kotlin's toByteArray defaults to UTF-8, matching the charset used to read the file.
            fos.write(effect.toByteArray())
            fos.close()
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Returns the first .ofeffect entry in listFiles order joined with "/", or null when the
     * folder is missing or holds no such file; listFiles order is not guaranteed.
     */
    fun findOfeffectFile(dirPath: String): String? {
        val filehand = File(dirPath)
        if (!filehand.exists()) {
            return null
        }
        val filelist = filehand.listFiles()
        for (file in filelist) {
            val filename = file.name
            if(filename.endsWith(".ofeffect")){
                return dirPath + "/" + file.name
            }
        }
        return null
    }

    @Throws(Exception::class)
    fun saveToGallery(file: File) {
        if (!file.exists()) {
            throw IOException("File NOT exist! ${file.absolutePath}")
        }
        val context = getApplication<Application>()
        val resolver = context.contentResolver;
        val mimeType = if (file.name.endsWith(".mp4")) "video/*" else "image/*"
        resolver?.apply {
            val content = ContentValues()
            content.put(MediaStore.MediaColumns.TITLE, file.name)
            content.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            content.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            content.put(MediaStore.MediaColumns.SIZE, file.length())
            content.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content)
        }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(file)
        intent.data = uri
        context.sendBroadcast(intent)
    }

    companion object {
        const val TAG = "VideoEditViewModel"
    }
}
