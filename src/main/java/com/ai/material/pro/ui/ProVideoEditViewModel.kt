/*
 * Holds the state of a pro video-editing screen: init loads the options, the cached timeline, the
 * UI info and the input-resource config from the material folder. openEditSession then gets a
 * session id from ProEditSessionManager, and that session backs every effect call. Effect add,
 * remove, update and export work runs off the main thread: RxJava on io for adding, coroutines on
 * Dispatchers.IO for the rest. Results come back through MutableLiveData that the screen observes.
 * init must run before anything that reads proVideoOptions, and closeEditSession releases the
 * session on GlobalScope, so the release can outlive this view model.
 */
package com.ai.material.pro.ui

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ai.material.pro.ProVideoOptions
import com.ai.material.pro.bean.EffectConfig
import com.ai.material.pro.bean.EffectContext
import com.ai.material.pro.bean.EffectItem
import com.ai.material.pro.bean.EffectWrapper
import com.ai.material.pro.bean.ProEditExportParam
import com.ai.material.pro.bean.ProSessionConfig
import com.ai.material.pro.session.ProEditSession
import com.ai.material.pro.session.ProEditSessionManager
import com.ai.material.proeditor.R
import com.ai.material.videoeditor3.timeline.EditTimeline
import com.ai.material.videoeditor3.timeline.TimelineCache
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.yy.bi.videoeditor.pojo.timeline.SkyTimelineJSON
import com.yy.bi.videoeditor.pojo.timeline.TimelineConfig
import com.yy.bi.videoeditor.pojo.timeline.TimelineResource
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf
import com.yy.skymedia.SkyAudioParams
import com.yy.skymedia.SkyEncodingParams
import com.yy.skymedia.SkyVideoParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.security.InvalidParameterException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.athena.klog.api.KLog

class ProVideoEditViewModel(appContext: Application) : AndroidViewModel(appContext) {

    companion object {
        private const val TAG = "ProVideoEditViewModel"
    }

    /**
     * Lateinit and set only by init; reading it earlier, for example through inputResourcePath or
     * the report methods, throws UninitializedPropertyAccessException.
     */
    lateinit var proVideoOptions: ProVideoOptions
    /**
     * Parsed skyinput0.conf; getResBean searches its resBeans.
     */
    private var skyInputConfig: TimelineResource? = null
    private var uiInfoConf: UIInfoConf? = null

    /**
     * Set only when openEditSession gets a positive id; while it is null, every effect call here
     * does nothing or returns null through safe calls.
     */
    var editSession: ProEditSession? = null
        private set

    var skyTimelineJSON: SkyTimelineJSON? = null
        private set

    var timelineConfig: TimelineConfig? = null
        private set

    /**
     * Obtained from TimelineCache by inputResourcePath in init; popTimelineUse releases that use.
     */
    var timelineController: EditTimeline? = null
        private set

    /**
     * removeEffects posts to removeEffectsResult directly, while addEffect, removeEffect and
     * exportSaveConfAndZip take their target LiveData as a parameter.
     */
    val addEffectResult: MutableLiveData<EffectContext> = MutableLiveData()
    val effectItemClickResult: MutableLiveData<EffectItem> = MutableLiveData()
    val removeEffectsResult: MutableLiveData<List<EffectWrapper>> = MutableLiveData()
    val editEffectSelectResult: MutableLiveData<EffectItem> = MutableLiveData()
    val exportSaveConfZipResult: MutableLiveData<ProEditExportParam> = MutableLiveData()
    /**
     * Set true by addEffect before slow effects; within this class only addEffect's error path
     * sets it back to false.
     */
    val showAddEffectLoading: MutableLiveData<Boolean> = MutableLiveData()

    var userInputData: Bundle? = null
    /**
     * Guard read by exportSaveConfAndZip; it is cleared when an export finishes and by
     * cancelExportSaveConfAndZip.
     */
    internal var isExportingConf = false

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ExportStatus {
        companion object {
            /** 未开始导出 */
            var EXPORT_NONE = 0
            var EXPORT_ERR = -1
            var EXPORT_PRE = 1
            var EXPORT_PROGRESS = 2
            var EXPORT_SUCCESS = 3
        }
    }

    /**
     * Holds one of the ExportStatus values.
     */
    var exportVideoStatus: Int = ExportStatus.EXPORT_NONE

    /**
     * True only for EXPORT_PRE (1) or EXPORT_PROGRESS (2); NONE, ERR and SUCCESS give false.
     */
    val isExportingVideo: Boolean?
        get() {
            var isExportingVideo = false
            if (exportVideoStatus == ExportStatus.EXPORT_PRE ||
                exportVideoStatus == ExportStatus.EXPORT_PROGRESS
            ) {
                isExportingVideo = true
            }
            return isExportingVideo
        }

    fun isExportingConf(): Boolean? {
        return isExportingConf
    }

    private var proSessionId = 0
    /**
     * Collects addEffect's Rx subscriptions so onCleared can dispose them and stop late results.
     */
    private val disposableList = arrayListOf<Disposable>()

    private fun autoClear(disposable: Disposable) {
        disposableList.add(disposable)
    }

    /**
     * These getters fall back when no timeline is loaded: audio params become null, background
     * size 0 and frame rate 30.0.
     */
    private val skyAudioParams: SkyAudioParams?
        get() = timelineController?.getSkyTimeline()?.audioParams

    private val bgVideoWidth4SKy: Int
        get() = timelineController?.getBgVideoWidth() ?: 0

    private val bgVideoHeight4SKy: Int
        get() = timelineController?.getBgVideoHeight() ?: 0

    private val videoFPS: Double
        get() = timelineController?.getSkyTimeline()?.videoParams?.frameRate ?: 30.0

    /** 时间较长的需要loading巴的特效 */
    private fun isTimeConsuming2AddEffect(config: EffectConfig?): Boolean {
        // Only the first input entry decides, and a missing config, item or input list gives
        // false. Otherwise the result is true for the three segmentation types (case ignored) or
        // when any of sky, hair, clothes, comic or cartoon is non-empty.
        val inputType = config?.item?.inputList?.getOrNull(0) ?: return false
        // 分割 改头换面 头顶生成
        return "segmentimage".equals(inputType.type, true) ||
                "headsegmentimage".equals(inputType.type, true) ||
                "catdogsegment".equals(inputType.type, true) ||
                /** 背景 */
                inputType.sky?.isNotEmpty() == true ||
                /** 发型 */
                inputType.hair?.isNotEmpty() == true ||
                /** 服饰 */
                inputType.clothes?.isNotEmpty() == true ||
                /** 变成漫画风 */
                inputType.comic?.isNotEmpty() == true ||
                /** 卡通化 */
                inputType.cartoon?.isNotEmpty() == true
    }

    fun addEffect(
        timeline: EditTimeline,
        effectItem: EffectItem,
        data: MutableLiveData<EffectContext>?
    ) {
        // Only the first input entry steers the input type and the cutout flag.
        val item = effectItem.inputList?.firstOrNull()
        // Image-like types map to 1, video-like types and "resource" map to 2, and anything else,
        // including null, maps to 0; for example "multi_video" gives 2. Cutout status is 1 only
        // for the three segmentation types.
        val effectConfig = EffectConfig.Builder().setInputPath(null)
            .setInputType(
                when (item?.type) {
                    "image", "multi_image", "segmentimage", "headsegmentimage", "catdogsegment" -> 1
                    "video", "multi_video", "resource" -> 2
                    else -> 0
                }
            )
            .setEffectItem(effectItem)
            .setCutoutStatus(with(item?.type) {
                /** 分割 改头换面 | 头顶生成 */
                if ("segmentimage".equals(this, true) ||
                    "headsegmentimage".equals(this, true) ||
                    "catdogsegment".equals(this, true)
                ) {
                    return@with 1
                } else {
                    return@with 0
                }
            })
            .build()

        // The loading flag covers the segmentation types plus the sky, hair, clothes, comic and
        // cartoon inputs.
        if (isTimeConsuming2AddEffect(effectConfig)) {
            /**
             * 显示ADD动画, 添加Loading界面
             */
            showAddEffectLoading.value = true
        }

        // The work runs on io and the result is observed on main, so data.value can be set
        // directly rather than posted.
        editSession?.addEffect(timeline, effectConfig)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it != null) {
                    data?.value = it
                } else {
                    KLog.d(TAG, "addEffect fail", null)
                }
            }, {
                // Only this error path hides the loading flag here.
                KLog.d(TAG, "addEffect fail", it)
                showAddEffectLoading.value = false
            })?.let {
                // Kept so that onCleared can dispose it.
                autoClear(it)
            }
    }

    fun removeEffect(
        timeline: EditTimeline,
        barWrapper: EffectWrapper?,
        liveData: MutableLiveData<List<EffectWrapper>>,
    ) {
        if (null == barWrapper) {
            // A null wrapper still answers the observer, with null.
            return liveData.postValue(null)
        }

        // The wrapper is posted even if removal threw, so the observer drops it either way.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                editSession?.removeEffect(timeline, barWrapper)
            } catch (e: Exception) {
                KLog.d(TAG, "removeEffect() failed to remove effect.", e)
            }
            liveData.postValue(listOf(barWrapper))
        }
    }

    fun getEffectContext(wrapper: EffectWrapper?): EffectContext? {
        // A null wrapper passes a null id on to the session.
        val effectId = wrapper?.skyEffectTrackId
        return editSession?.getEffectContext(effectId)
    }

    fun updateEffect(timeline: EditTimeline, wrapper: EffectWrapper?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing session counts as a failure, and a failure is only logged.
            val isSuccess = editSession?.updateEffectTransform(timeline, wrapper) ?: false
            if (!isSuccess) {
                KLog.c(TAG, "updateEffect() failed to updateEffectTransform.")
            }
        }
    }

    fun removeEffects(effectItems: List<EffectWrapper>) {
        // Does nothing without a timeline controller or with an empty list. Otherwise it removes
        // the effects on IO and posts the same list back whatever the outcome.
        timelineController?.let { controller ->
            if (effectItems.isEmpty()) {
                return@let
            }
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    editSession?.removeEffects(controller, effectItems)
                } catch (e: Exception) {
                    KLog.d(TAG, "removeEffects() failed to remove effect.", e)
                }
                removeEffectsResult.postValue(effectItems)
            }
        }

    }

    /**
     * Null when there is no session; otherwise the session's own result.
     */
    fun moveProTrackIndex(timeline: EditTimeline, trackId: String?): Boolean? {
        return editSession?.moveProTrack(timeline, trackId)
    }

    fun getAllEffectContext(): MutableList<EffectContext?>?{
        return editSession?.allEffects
    }

    /**
     * Each videoOutputBean value wins when it is positive, and fallbacks fill the rest.
     * videoOutputBean must be non-null.
     */
    val exportEncodingParams: SkyEncodingParams
        get() {
            val videoOutputBean = proVideoOptions.videoOutputBean
            val encodingParams = SkyEncodingParams()
            // 码率
            encodingParams.videoBitRate = if (videoOutputBean!!.bps > 0) {
                videoOutputBean!!.bps * 1000L
            } else {
                2000000L
            }
            val videoParams = SkyVideoParams()
            // 帧率
            videoParams.frameRate = if (videoOutputBean!!.fps > 0) {
                videoOutputBean!!.fps.toDouble()
            } else {
                var videoFPS = this.videoFPS
                if (videoFPS <= 0) {
                    videoFPS = 30.0
                }
                videoFPS
            }
            // 视频尺寸模式
            videoParams.scaleMode =
                if (videoOutputBean!!.scaleMode > 0) videoOutputBean!!.scaleMode else 1
            // 宽高
            videoParams.width = videoOutputBean!!.width
            if (videoParams.width <= 0) {
                videoParams.width = bgVideoWidth4SKy
                if (videoParams.width <= 0) {
                    videoParams.width = 544
                }
            }
            videoParams.height = videoOutputBean!!.height
            if (videoParams.height <= 0) {
                videoParams.height = bgVideoHeight4SKy
                if (videoParams.height <= 0) {
                    videoParams.height = 960
                }
            }
            // Hardware encoding is used unless the options ask for the software encoder.
            encodingParams.isVideoHardencode = !proVideoOptions.isUseSoftwareEncoder
            encodingParams.videoParams = videoParams
            // The timeline's audio params are reused as they are; without them the fallback is 2
            // channels at 44100 Hz with format 1.
            val skyAudioParams = skyAudioParams ?: SkyAudioParams().apply {
                channelCount = 2
                sampleRate = 44100
                format = 1
            }
            encodingParams.audioParams = skyAudioParams
            return encodingParams
        }

    fun init(option: ProVideoOptions) {
        // Must come first, because inputResourcePath and getResAbsolutePath read proVideoOptions.
        proVideoOptions = option
        timelineController = TimelineCache.obtainTimeline(inputResourcePath)
        // A missing or bad uiinfo.conf is tolerated and leaves uiInfoConf null. A missing
        // timeline0.sky or skyinput0.conf throws InvalidParameterException, so callers must handle
        // init failing.
        uiInfoConf =  try {
            UIInfoConf.fromFile(File(option.getResAbsolutePath("uiinfo.conf")!!))
        } catch (e: Exception) {
            KLog.d(TAG, "parse uiInfoConf failed.", e)
            null
        }
        skyTimelineJSON = try {
            SkyTimelineJSON.fromFilePath(option.getResAbsolutePath("timeline0.sky")!!)
        } catch (e: Exception) {
            KLog.d(TAG, "parse skyTimelineJson failed.", e)
            throw InvalidParameterException("timeline0.sky does not exist.")
        }

        skyInputConfig =  try {
            TimelineResource.fromFile(
                File(getResAbsolutePath("skyinput0.conf")!!)
            )
        } catch (e: Exception) {
            KLog.d(TAG, "parse skyInputConfig failed.", e)
            throw InvalidParameterException("skyinput0.conf does not exist.")
        }

    }

    /**
     * Returns a fresh LiveData at once; the session opens on IO and the result is posted later.
     */
    fun openEditSession(): LiveData<Boolean> = MutableLiveData<Boolean>().also { liveData ->
        viewModelScope.launch {
            val sessionId = withContext(Dispatchers.IO) {
                ProEditSessionManager.openSession(
                    ProSessionConfig.Builder()
                        .materialId(proVideoOptions.materialId)
                        .patternId(proVideoOptions.patternId)
                        .inputResourcePath(proVideoOptions.inputResourcePath)
                        .build()
                )
            }
            when {
                // A positive id means success, but true is posted only if the manager also returns
                // a session for that id.
                sessionId > 0 -> {
                    proSessionId = sessionId
                    editSession = ProEditSessionManager.getSession(proSessionId)
                    liveData.postValue(editSession != null)
                }
                else -> {
                    // An id of -4 shows a resource toast; any other non-positive id shows its raw
                    // code.
                    if (sessionId == -4) {
                        ToastUtil.showResToast(R.string.video_editor_orange_filter_effect)
                    } else {
                        ToastUtil.showTextToast("error template config ($sessionId)")
                    }
                    liveData.postValue(false)
                }
            }

        }
    }

    fun restoreCustomEffect() {
        // Needs both a loaded timeline and a session; otherwise nothing happens.
        timelineController?.getSkyTimeline()?.let { timeline ->
            editSession?.restoreCustomEffect(timeline)
        }
    }

    /**
     * 保存自定义编辑
     */
    fun saveCustomEffect(): Boolean {
        // False when either the timeline or the session is missing.
        return if (timelineController?.getSkyTimeline() != null) editSession?.saveCustomEffect() ?: false
        else false
    }

    fun cancelExportSaveConfAndZip() {
        isExportingConf = false
    }

    /**
     * 导出搜藏配置文件包
     */
    fun exportSaveConfAndZip(
        timeline: EditTimeline,
        effectResultVideoPath: String,
        liveData: MutableLiveData<ProEditExportParam>
    ) {
        // A second call is skipped while the flag is set.
        if (isExportingConf) {
            KLog.o(TAG, "exportSaveConfAndZip() is running. no need to repeat.")
            return
        }

        viewModelScope.launch {
            // Failures become null, and the null is still delivered to liveData.
            val exportResult = withContext(Dispatchers.IO) {
                try {
                    editSession?.exportSaveConfAndZip(timeline)
                } catch (e: java.lang.Exception) {
                    KLog.d(TAG, "exportSaveConfAndZip() failed. ", e)
                    null
                }
            }
            // The video path is attached on the main thread after the IO work; a null result stays
            // null.
            exportResult?.effectResultVideoPath = effectResultVideoPath
            liveData.value = exportResult
            // Cleared after delivery so that a later export can run.
            isExportingConf = false
        }
    }

    fun reportMakeSuccess() {
        // sdkEngine and from are fixed values; only the material id and name vary.
        val reportParams = mutableMapOf(
            "material_id" to proVideoOptions.materialId,
            "material_name" to proVideoOptions.materialName,
            "sdkEngine" to "1",
            "from" to "pro_edit"
        )
        StatisticsAgent.getInstance().onEvent(
            "MaterialLocalVideoEditResultSuccess",
            "",
            reportParams
        )
    }

    fun reportMakeClick() {
        // 按特效类型统计数量
        val reportParams = HashMap<String?, String>()
        // Counts effects per effType, skipping effects with no config or item. For example, two
        // items of one effType and one of another give the counts "2" and "1".
        editSession
            ?.allEffects
            ?.mapNotNull {
                return@mapNotNull it?.config?.item
            }
            ?.groupBy { item -> item.effType }
            ?.forEach { (effType, items) ->
                reportParams[effType] = items.size.toString()
            }
        StatisticsAgent.getInstance().onEvent(
            "ProEditMakeClick",
            "",
            reportParams
        )

        // A second event records the save click with the same material fields.
        val reportParams2 = mutableMapOf(
            "material_id" to proVideoOptions.materialId,
            "material_name" to proVideoOptions.materialName,
            "from" to "pro_edit",
            "sdkEngine" to "1"
        )
        StatisticsAgent.getInstance().onEvent(
            "MaterialLocalVideoSaveBtnClick",
            "",
            reportParams2
        )

    }

    fun getResAbsolutePath(srcPath: String?): String? {
        return proVideoOptions.getResAbsolutePath(srcPath)
    }

    fun getResBean(srcPath: String): TimelineResource.ResBean? {
        // An empty path returns null at once. Otherwise the result is the first resBean whose
        // resolved absolute path equals srcPath, or null.
        if (srcPath.isEmpty()) {
            return null
        }
        return skyInputConfig?.resBeans?.firstOrNull {
            getResAbsolutePath(it.path) == srcPath
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every stored Rx subscription; coroutine work ends with viewModelScope.
        disposableList.forEach {
            it.dispose()
        }
    }

    val inputResourcePath: String
        get() = proVideoOptions.inputResourcePath

    /**
     * Releases the use of the cached timeline that init obtained.
     */
    fun popTimelineUse() {
        TimelineCache.popTimelineUse(inputResourcePath)
    }

    val ofEffectFilepath: String?
        get() = getResAbsolutePath(proVideoOptions.videoInputBean.videoEffect)
    val uiInfoMap: Map<String, UIInfoConf?>
        get() {
            val map: MutableMap<String, UIInfoConf?> = HashMap()
            // A one-entry map keyed by the effect file path; it throws if that path is null, and
            // its value is null when uiinfo.conf failed to parse.
            map[ofEffectFilepath!!] = uiInfoConf
            return map
        }

    fun closeEditSession() {
        // GlobalScope lets the close run even after viewModelScope is cancelled. If no session
        // ever opened, proSessionId is still 0 and 0 is passed.
        GlobalScope.launch(Dispatchers.IO) {
            ProEditSessionManager.closeSession(proSessionId)
        }
    }

    fun zipProMaterialPkg(wrapper: EffectWrapper?): String? {
        // Returns the session's package path, or null when there is no session.
        return editSession?.zipProMaterialPkg()
    }

    fun zipProMaterialPkg(): String? {
        return editSession?.zipProMaterialPkg()
    }
}
