/*
 * Runs a video-editing screen that pairs a user-input child fragment with a player child fragment,
 * so that edits made in the input UI update the player's preview and export. The edit options
 * travel in the arguments from newInstance, are read in onCreate to initialise the view model, and
 * onViewCreated finds both child fragments by tag and loads the view model's timeline into the
 * player. Once the observed init result arrives without an exception, the input fragment is
 * configured and playback starts. Input changes come back through a ModificationCallback into
 * applyModification, which either restarts playback or reloads the affected filters and audio
 * clips. The pro-edit screen is a round trip: it is launched with request code 1859, and its
 * result restores the input fragment's saved state.
 */
package com.ai.material.videoeditor3.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ai.material.videoeditor3.ExportCallback
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.callback.ModificationCallback
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.ai.material.videoeditor3.ui.collector.ModificationItem
import com.ai.material.videoeditor3.ui.playerview.VideoPlayerFragment
import com.ai.material.videoeditor3.util.replaceSlashes
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.interfaces.EditControl
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.mediapicker.MusicBean
import com.yy.bi.videoeditor.utils.FileUtils2
import com.yy.skymedia.SkyEffect
import java.io.File
import java.security.InvalidParameterException
import java.util.HashMap
import java.util.HashSet
import tv.athena.klog.api.KLog

/**
 * The overridden startPlay and pausePlayback, like most other public methods here, forward to the
 * player fragment and do nothing while it is unset.
 */
class VideoEditFragment : VEBaseFragment(), EditControl {

    companion object {
        @JvmStatic
        fun newInstance(
            editOption: VideoEditOptions,
        ): VideoEditFragment {
            // The options are stored as a Serializable under "EDIT_OPTIONS", the same key onCreate
            // reads back, so they survive fragment recreation along with the arguments.
            return VideoEditFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("EDIT_OPTIONS", editOption)
                arguments = bundle
            }
        }
    }

    /**
     * Both child fragment references stay null until onViewCreated, so calls made before the view
     * exists are silently ignored.
     */
    private var playerFragment: VideoPlayerFragment? = null

    private var inputFragment: UserInputFragment? = null

    val editViewModel: VideoEditViewModel by viewModels()

    /**
     * These getters return null until the input fragment has been found.
     */
    val firstVideoPath: String?
        get() = inputFragment?.firstVideoPath

    val inputImages: List<String>?
        get() = inputFragment?.inputImages

    val inputMusic: MusicBean?
        get() = inputFragment?.inputMusic

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the updates to the view, so onEditStateChanged
        // runs only while the child fragments it configures exist.
        editViewModel.getInitResult().observe(viewLifecycleOwner, ::onEditStateChanged)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The value 1859 matches the request code passed by openProEdit, so only the pro-edit
        // result is parsed and handed back to the input fragment.
        if (requestCode == 1859) {
            val extraData = VeServices.instance.getProEditor().parseActivityResult(resultCode, data)
            inputFragment?.restoreComponentState(extraData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing or wrongly typed arguments throw here, so the fragment cannot be created without
        // arguments built the way newInstance builds them.
        val editOptions = arguments?.getSerializable("EDIT_OPTIONS") as? VideoEditOptions
            ?: throw InvalidParameterException("VideoEditOptions param can not be null")
        editViewModel.init(editOptions)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return VeServices.instance.getFragmentInflater(this)
            .inflate(R.layout.video_editor_3_video_edit_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any running export is cancelled through the player before the view model's
        // popTimelineUse is called.
        cancelExport()
        editViewModel.popTimelineUse()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These are non-null casts, so a layout without these tags makes this throw rather than
        // leave the fields null.
        inputFragment = childFragmentManager
            .findFragmentByTag("user_input_fragment") as UserInputFragment
        playerFragment = childFragmentManager
            .findFragmentByTag("video_player_fragment") as VideoPlayerFragment

        // The timeline must be loaded first, because the save below reads it back from
        // player.timeline.
        playerFragment?.initTimeline(
            timeline = editViewModel.getSkyTimelineJSON(),
            timelineConfig = editViewModel.getTimelineConfig(),
            resourceFolder = editViewModel.getInputResourcePath()
        )

        //需要时把timeline存到本地
        val editOption = editViewModel.getEditOptions()
        // The timeline is written as "timeline0.sky" in the resources folder, and the !! throws if
        // getResAbsolutePath returns null.
        if (editViewModel.shouldSaveTimeline()) {
            playerFragment?.timeline?.getSkyTimeline()?.let { skyTimeline ->
                FileUtils2.writeToFile(
                    editViewModel.getEditOptions().getResAbsolutePath("timeline0.sky")!!,
                    skyTimeline.saveToJson(editViewModel.getInputResourcePath())
                )
            }
        }

        playerFragment?.setWatermarkBtnVisible(editOption.isShowWaterMaterBtn,editOption.watermarkBtnListener)

    }


    /**
     * 开始播放视频
     */
    override fun startPlay(){
        playerFragment?.startPlay()
    }

    /**
     * 暂停播放视频
     */
    override fun pausePlayback(){
        playerFragment?.pause()
    }

    /**
     * 导出视频
     */
    fun exportVideo(
        file: File,
        overwrite: Boolean,
        exportCallback: ExportCallback?
    ) {
        // When inputFragment is null, the safe call yields null, which is not true, so the export
        // is refused just as it is for invalid input.
        if (inputFragment?.checkInputValuesValidity(true) != true) {
            return
        }

        val player = playerFragment ?: return

        // The export parameters are taken from the player's current sky timeline, and the caller's
        // callback is wrapped so that success can also be reported to statistics.
        player.exportVideo(
            file,
            editViewModel.getExportParams(player.timeline.getSkyTimeline()),
            overwrite,
            InternalExportCallback(exportCallback, editViewModel.getEditOptions())
        )
    }

    /**
     * 取消导出
     */
    fun cancelExport() {
        playerFragment?.cancelExport()
    }

    fun setWatermarkBtnVisible(visible: Boolean, watermarkBtnListener: View.OnClickListener?) {
        playerFragment?.setWatermarkBtnVisible(visible,watermarkBtnListener)
    }

    /**
     * 更新预览视频
     */
    fun updatePreview(collector: ModificationCollector) {
        // For each item whose resource bean is found, the item gets the bean's sky names. The
        // first item to reach a given filter claims it, so each filter is reloaded once: if items
        // A and B both name filter f, only A is kept. For each name with no filter in the player,
        // the item's sky resources and audio clips are reloaded on the spot, once per missing
        // name.
        val player = playerFragment ?: return // 检查播放器是否存在，不存在时直接返回

        // 遍历所有修改项：先获取资源信息，再处理滤镜、同步音频剪辑
        val filterSet: HashSet<SkyEffect> = HashSet<SkyEffect>()
        // 当有多个相同特效时，只用其中一个特效刷新即可
        val filterItems: HashSet<ModificationItem> = HashSet<ModificationItem>()
        for (item in collector.getItems()) {
            val res = editViewModel.getResBean(item.getResPath())
            res?.let {
                item.setSkyNames(it.skyNames) // 把filters关联到要修改的item里面待用
                res.skyNames?.forEach { filterName ->
                    val filter = player.findFilterByName(filterName) // 当前视频片段中查找指定名称的滤镜
                    if (filter != null) {
                        if (!filterSet.contains(filter)) {
                            filterSet.add(filter)
                            filterItems.add(item)
                        }
                    } else {
                        // 未找到滤镜时更新资源路径
                        player.reloadSkyResByNames(item)
                        // 同步刷新 audioClip 资源路径
                        reloadAudioClips(item, player)
                    }
                }
            }
        }

        // Reloading waits until every item has been scanned, so deduplication covers the whole
        // collector.
        for (item in filterItems) {
            player.reloadFilterByNames(item, collector,editViewModel.getUiInfoMap())
        }
    }

    /**
     * Returns true when there is no input fragment to configure. It returns false only when a
     * VideoEditException is thrown, after showing its uiTips, which stops the caller from starting
     * playback.
     */
    private fun initUserInputFragment(): Boolean {
        val button = inputFragment ?: return true

        try {
            button.apply {
                inputList = editViewModel.getInputList()
                inputResourcePath = editViewModel.getInputResourcePath()
                videoInputBean = editViewModel.getEditOptions().videoInputBean
                setMaterialInfo(editViewModel.getMaterialId(),
                    editViewModel.getMaterialName())

                presetInputData = editViewModel.getEditOptions().presetInputData
                // preChanged pauses the preview, onChanged applies the edit, and onCancel resumes
                // playback only while the input fragment is still added.
                onUIChangedListener = object : ModificationCallback {
                    override fun preChanged() {
                        this@VideoEditFragment.pausePlayback()
                    }

                    override fun onChanged(modificationCollector: ModificationCollector) {
                        this@VideoEditFragment.applyModification(modificationCollector)
                    }

                    override fun onCancel() {
                        if (button.isAdded) {
                            this@VideoEditFragment.startPlay()
                        }
                    }
                }
                // The pro-edit entry is shown only when showProEditEntry equals 1.
                if (editViewModel.getEditOptions().showProEditEntry == 1) {
                    setShowProEditEntry(true, ::onProEditClick)
                }
                // init() runs last, after all inputs, paths and listeners have been assigned.
                init()
            }
        } catch (e: VideoEditException) {
            KLog.errorWithThrowable("VideoEditFragment", "initUserInputFragment failed", e)
            this@VideoEditFragment.showToast(e.uiTips)
            return false
        }

        return true
    }

    /**
     * Fills rect with the player view's on-screen area and returns true only when that view
     * exists, part of it is visible, and this fragment is visible.
     */
    fun isPreviewVisible(rect: Rect?): Boolean {
        val view = playerFragment?.view
        val visible = playerFragment != null && view != null && view.getGlobalVisibleRect(rect)
        return visible && isVisible
    }

    private fun openProEdit() {
        inputFragment?.also {
            // Invalid input aborts before any state is saved or any screen is launched. Nothing
            // happens at all while inputFragment is null.
            if (!it.checkInputValuesValidity(true)) {
                return
            }
            val inputComponentState = Bundle()
            it.saveComponentState(inputComponentState)
            VeServices.instance.getProEditor().startProEdit(
                this, editViewModel.getEditOptions(),
                inputComponentState, 1859
            )
            StatisticsAgent.getInstance().onEvent("MaterialProEditEntryClick", editViewModel.getMaterialId())
        }
    }

    private fun onProEditClick(ignored: View) {
        openProEdit()
    }

    /**
     * A null exception means initialisation succeeded.
     */
    private fun onEditStateChanged(catException: VideoEditException?) {
        if (catException == null) {
            if (!initUserInputFragment()) {
                return
            }
            startPlay()
        } else {
            showToast(catException.uiTips)
        }
    }

    private fun applyModification(modificationCollector: ModificationCollector) {
        // Test materials skip the resource reload: a visible preview restarts through a pause then
        // a start, and a hidden one is paused and rewound to 0.
        if (editViewModel.getEditOptions().isTestMaterial) {
            val rect = Rect()
            if (isPreviewVisible(rect)) {
                pausePlayback()
                startPlay()
            } else {
                pausePlayback()
                playerFragment?.seekTo(0)
            }
        } else {
            // Other materials reload only what changed, then resume playback.
            updatePreview(modificationCollector)
            startPlay()
        }
    }

    /**
     * 根据 UI 信息为给定的修改项重新加载/替换音频剪辑。
     *
     * 无 UI 信息或未命中路径时直接返回，不做处理。
     */
    private fun reloadAudioClips(item: ModificationItem, player: VideoPlayerFragment) {
        val uiInfo = editViewModel.getUiInfoMap()
        if (uiInfo.isEmpty()) return // 无信息直接退出

        // Only the first entry of the UI info map is consulted, even when it holds several.
        val conf = uiInfo.values.firstOrNull()
        val videos = conf?.videoConfig?.videos ?: return
        if (videos.isEmpty()) return // 无配置直接退出

        videos.forEach { video ->
            if (!video.audioEnable) return@forEach

            val filePath = video.filePath
            if (filePath.isNullOrBlank()) return@forEach

            // 使用 contains 判断
            if (item.getResPath().contains(filePath)) {
                player.reloadSkyAudioClipByVideoPath(replaceSlashes(filePath), item)
            }
        }
    }

    /**
     * Every event is passed on to the optional callback. onSuccess also sends a success statistic
     * with the material name and id, sdkEngine "1", from "material_edit", and the source, after
     * the caller has been notified.
     */
    private class InternalExportCallback(
        val callback: ExportCallback?,
        val options: VideoEditOptions
    ) :
        ExportCallback {
        override fun onPreExport() {
            callback?.onPreExport()
        }

        override fun onProgress(progress: Int) {
            callback?.onProgress(progress)
        }

        override fun onSuccess(videoFile: File) {
            callback?.onSuccess(videoFile)
            val params = HashMap<String, String>()
            params["material_name"] = options.materialName
            params["material_id"] = options.materialId
            params["sdkEngine"] = "1"
            params["from"] = "material_edit"
            params["material_source_from"] = options.sourceFrom.toString()

            VeServices.instance.getStatistics().onEvent("MaterialLocalVideoEditResultSuccess", params)
        }

        override fun onError(errorCode: Int, errorMessage: String) {
            callback?.onError(errorCode, errorMessage)
        }

        override fun onCancelExport() {
            callback?.onCancelExport()
        }

    }
}
