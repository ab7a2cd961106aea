/*
 * Hosts a video editing screen that connects three child fragments from its layout (a panel, a
 * player and an adjust view) to an activity-scoped view model. Effect edits from the panel or
 * adjust callbacks go to the view model, which applies them to the player's timeline and publishes
 * results as live data; this fragment observes that data to update both child UIs. Export runs
 * through the player, whose ExportCallback events update the view model's export status and a
 * progress dialog. A finished video is then passed to the view model to save config and zip before
 * the result screen opens. The lateinit child fragments are assigned in onActivityCreated, so they
 * are only usable after it.
 */
package com.ai.material.pro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.ai.material.pro.bean.EffectContext
import com.ai.material.pro.bean.EffectWrapper
import com.ai.material.pro.bean.ProMaterialPostParam
import com.ai.material.pro.getProCallback
import com.ai.material.pro.playerview.VideoPlayerProFragment
import com.ai.material.pro.ui.adjust.ProAdjustFragment
import com.ai.material.pro.ui.panel.ProEffectMainViewModel
import com.ai.material.pro.ui.panel.ProMainPanelFragment
import com.ai.material.proeditor.R
import com.ai.material.videoeditor3.ExportCallback
import com.ai.material.videoeditor3.ui.callback.ModificationCallback
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.ai.material.videoeditor3.ui.collector.ModificationItem
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.yy.bi.videoeditor.interfaces.SaveProgressDialog
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.utils.ClickUtils
import com.yy.bi.videoeditor.utils.FileUtils2
import com.yy.skymedia.SkyEffect
import java.io.File
import tv.athena.klog.api.KLog

class ProVideoEditFragment : ProBaseFragment(), ModificationCallback, ProAdjustFragment.Callback,
    ProMainPanelFragment.OnCustomEffectCallback, ExportCallback {


    private lateinit var panelFragment: ProMainPanelFragment

    private lateinit var playerFragment: VideoPlayerProFragment

    private lateinit var adjustFragment: ProAdjustFragment

    /**
     * Activity-scoped, so the timeline JSON, options and export status outlive this fragment's
     * view and are shared with other fragments of the same activity.
     */
    private val viewModel: ProVideoEditViewModel by activityViewModels()

    /**
     * Also activity-scoped. Here it is used only to record each restored effect under its effect
     * type.
     */
    private val effectCateViewModel: ProEffectMainViewModel by activityViewModels()

    /**
     * Built on the first export and reused afterwards. It stays null until then.
     */
    private var saveProgressDialog: SaveProgressDialog? = null

    /**
     * Set after a successful export hands off to the result screen. The next onResume then
     * restarts playback once and clears the flag.
     */
    private var needPlayWhenResume = false

    companion object {

        const val TAG = "ProVideoEditFragment"

        @JvmStatic
        fun newInstance(): ProVideoEditFragment {
            return ProVideoEditFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the editor service's inflater for this fragment, not the supplied one.
        return VeServices.getInstance().getFragmentInflater(this).inflate(R.layout.material_pro_fragment_video_edit, container, false)
    }

    /**
     * Order matters: initFragments must run before initListeners, because the listeners use the
     * lateinit child fragments assigned there.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initFragments()
        initListeners()
    }

    private fun initViews() {
        // Undo and redo start hidden. Their click listeners are still attached below, and no code
        // in this class makes them visible again.
        view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.undoBtn)?.visibility = View.INVISIBLE
        view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.redoBtn)?.visibility = View.INVISIBLE
        view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.backBtn)?.setOnClickListener {
            close()
        }
        view?.findViewById<TextView>(com.ai.material.proeditor.R.id.makeBtn)?.setOnClickListener {
            exportVideo()
        }
        view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.undoBtn)?.setOnClickListener {
            undo()
        }
        view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.redoBtn)?.setOnClickListener {
            redo()
        }
    }

    private fun initFragments() {
        // The child fragments are declared in the layout, so findFragmentById returns them. A cast
        // throws if an id maps to another type.
        panelFragment = childFragmentManager.findFragmentById(com.ai.material.proeditor.R.id.panel_fragment) as ProMainPanelFragment
        playerFragment = childFragmentManager.findFragmentById(com.ai.material.proeditor.R.id.player_fragment) as VideoPlayerProFragment
        adjustFragment = childFragmentManager.findFragmentById(com.ai.material.proeditor.R.id.adjust_fragment) as ProAdjustFragment

        // The timeline must exist before the adjust fragment reads its video width and height two
        // lines below.
        playerFragment.initTimeline(viewModel.skyTimelineJSON, viewModel.timelineConfig, viewModel.inputResourcePath)
        adjustFragment.setIsMoveSelectedLayerToTop(true)
        adjustFragment.setVideoSize(playerFragment.timeline.getVideoWidth(), playerFragment.timeline.getVideoHeight())
        // Playback is driven from the panel's play button instead of the player's own button or
        // tap-to-pause.
        playerFragment.setEnablePlayButton(false)
        playerFragment.setEnableTouchToPause(false)
        playerFragment.startPlay()
    }

    private fun initListeners() {
        // While the category panel is showing, back and make are hidden. confirmEdit pushes the
        // player's current state.
        panelFragment.setConfirmEditListener(object : ProMainPanelFragment.ProEffectPanelListener {
            override fun catePanelDidDisAppear() {
                view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.backBtn)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(com.ai.material.proeditor.R.id.makeBtn)?.visibility = View.VISIBLE
            }

            override fun catePanelDidAppear() {
                view?.findViewById<ImageButton>(com.ai.material.proeditor.R.id.backBtn)?.visibility = View.INVISIBLE
                view?.findViewById<TextView>(com.ai.material.proeditor.R.id.makeBtn)?.visibility = View.INVISIBLE
            }

            override fun confirmEdit() {
                playerFragment.push()
            }
        })
        // Toggles playback. The button's look follows the player's playing live data on the next
        // statement, not this click.
        val playBtn = panelFragment.getPlayButton()
        playBtn?.setOnClickListener {
            if (playerFragment.isPlaying()) {
                playerFragment.pause()
            } else {
                playerFragment.startPlay()
            }
        }
        playerFragment.isPlayingLiveData().observeBy { panelFragment.setPlayButtonState(it == true) }
        // Null results are ignored, so a failed add leaves the UI unchanged.
        viewModel.addEffectResult.observeBy {
            if (null != it) {
                addEffectToUI(it)
            }
        }
        // Each removed wrapper is dropped from both the panel and the adjust view. A null or empty
        // list does nothing.
        viewModel.removeEffectsResult.observeBy {
            if (it.isNullOrEmpty()) {
                return@observeBy
            }
            for (effectWrapper in it) {
                panelFragment.removeCustomEffect(effectWrapper)
                adjustFragment.removeEffect(effectWrapper)
            }
        }
        // A clicked item is applied to the player's timeline, and the result returns through
        // addEffectResult, observed above.
        viewModel.effectItemClickResult.observeBy {
            if (null != it) {
                viewModel.addEffect(playerFragment.timeline, it, viewModel.addEffectResult)
            }
        }
        viewModel.showAddEffectLoading.observeBy {
            val visible = it == true
            view?.findViewById<ProgressBar>(com.ai.material.proeditor.R.id.loadingView)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // Counts as failure when the param is null or either the result video path or the local
        // material path is null or empty. A failure reports statistics, closes the dialog and
        // shows a toast.
        viewModel.exportSaveConfZipResult.observeBy { exportParam ->
            KLog.verbose(TAG, "proEditExportParam Error:" + exportParam?.toString())
            if (null == exportParam || exportParam.effectResultVideoPath.isNullOrEmpty() || exportParam.proMaterialLocalPath.isNullOrEmpty()) {
                VeServices.getInstance().statistics.onEvent("ProEditExportConfError")
                val map = HashMap<String, String>()
                map["material_id"] = viewModel.proVideoOptions.materialId
                map["material_name"] = viewModel.proVideoOptions.materialName
                map["from"] = "pro_edit"
                map["sdkEngine"] = "1"
                map["reason"] = "导出配置失败"
                StatisticsAgent.getInstance().reportEvent("MaterialLocalVideoSaveFailed", "", map)
                dismissSaveProgressDialog()
                ToastUtil.showToast( "export param error !")
                return@observeBy
            }
            // On success the dialog closes, playback is flagged to restart in onResume, and the
            // host callback, if present, opens the result screen with the export param.
            dismissSaveProgressDialog()
            viewModel.reportMakeSuccess()
            needPlayWhenResume = true

            activity?.let { activity ->
                getProCallback(VeServices.getInstance())?.run {
                    this.gotoResultActivity(activity, ProMaterialPostParam(exportParam))
                }
            }
        }
        // Once the session opens, saved custom effects are restored in the view model. Each one is
        // then shown in the adjust view and panel like a newly added effect.
        viewModel.openEditSession().observeBy {
            if (it == true) {
                viewModel.restoreCustomEffect()
                viewModel.allEffectContext?.also {
                    for (effect in it) {
                        addEffectToUI(effect)
                        effectCateViewModel.saveSingleActionEffectItem(effect.config.item.effType, effect.wrapper)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Closes the edit session opened in initListeners before the fragment is destroyed.
        viewModel.closeEditSession()
        super.onDestroy()
    }

    /**
     * Playback pauses before a modification is applied and resumes in onChanged or onCancel.
     */
    override fun preChanged() {
        playerFragment.pause()
    }

    override fun onChanged(modificationCollector: ModificationCollector) {
        updatePreview(modificationCollector)
        playerFragment.startPlay()
    }

    override fun onCancel() {
        playerFragment.startPlay()
    }

    /**
     * The panel handles back first, then close always runs, which may ask for confirmation.
     */
    fun onBackPressed() {
        panelFragment.onBackPressed()
        close()
    }

    private fun close() {
        playerFragment.pause()
        // Nothing happens when the activity is finishing or destroyed, so no dialog or result is
        // set on a dying activity.
        activity?.run {
            if (isDestroyed || isFinishing) {
                return@run
            }
            // More than one entry in rebackList counts as unsaved work. For example, size 2 asks
            // before giving it up and finishing without a result, while size 0 or 1 saves custom
            // effects and returns RESULT_OK.
            if (playerFragment.rebackList.size() > 1) {
                AlertDialog.Builder(this).setMessage(R.string.video_editor_give_up).setNegativeButton(R.string.video_editor_cancel, null).setPositiveButton(R.string.video_editor_yes) { _, _ ->
                    playerFragment.giveupWork()
                    finish()
                }.show()
            } else {
                viewModel.run {
                    // A failed save only shows a toast; the result is still set and the activity
                    // still finishes.
                    if (!saveCustomEffect()) {
                        showToast("Failed to save config file.")
                    }
                    val intent = Intent()
                    // Returns the panel's user input data to the caller under this extra key.
                    intent.putExtra("ProVideoEditActivity.extra_user_input_data", panelFragment.getUserInputData())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun exportVideo() {
        viewModel.reportMakeClick()
        val option = viewModel.proVideoOptions
        // isExportingVideo may be null. Only an explicit true blocks a new export; null or false
        // starts one.
        if (viewModel.isExportingVideo() != true) {
            // The output file goes in the configured output directory, named by
            // ClickUtils.generateName with an .mp4 extension.
            val file = File(option.outputVideoDir, ClickUtils.generateName() + ".mp4")
            saveVideo(file.absolutePath, option.needProWatermark)
        } else {
            VeServices.getInstance().toast.show(R.string.video_editor_please_wait)
        }
    }

    /**
     * Pauses playback and prepares the output file before the player export starts. Progress and
     * results come back through this fragment's ExportCallback overrides.
     */
    private fun saveVideo(saveVideoPath: String, needWm: Boolean) {
        playerFragment.pause()
        val saveFile = File(saveVideoPath)
        FileUtils2.prepareOutputFile(saveFile)
        playerFragment.exportVideo(saveFile, viewModel.exportEncodingParams, needWm, this)
    }

    private fun showSaveProgress() {
        activity?.run {
            if (isDestroyed) {
                return@run
            }
            // The dialog is built once and reused. The close-button delay and the outside-touch
            // setting are applied only when it is created.
            saveProgressDialog = saveProgressDialog ?: VeServices.getInstance().proEditor.createSaveProgressDialog(this).apply {
                setShowCloseBtnDelay(viewModel.proVideoOptions.showCloseBtnDelay)
                setCanceledOnTouchOutside(false)
            }
            saveProgressDialog?.run {
                // Each export resets the message and progress to 0 and reattaches the cancel
                // handler.
                setMessage(R.string.video_editor_please_wait)
                setProgress(0)
                // Cancelling closes the dialog, then stops both the player export and the view
                // model's config and zip step.
                setOnCancelListener {
                    dismissSaveProgressDialog()
                    cancelExportAndConf()

                    VeServices.getInstance().statistics.onEvent("MaterialLocalVideoSaveCancelClick")
                }
                show()
            }
        }
    }

    private fun onUpdateSaveProgressDialog(progress: Int) {
        saveProgressDialog?.run {
            // Progress is dropped while the dialog is hidden or the fragment is not added, so late
            // callbacks after a cancel leave the UI alone.
            if (!isShowing || !this@ProVideoEditFragment.isAdded) {
                return
            }
            setProgress(progress)
        }
    }

    private fun cancelExportAndConf() {
        playerFragment.cancelExport()
        viewModel.cancelExportSaveConfAndZip()

        var params = HashMap<String, String>()
        params["material_id"] = viewModel.proVideoOptions.materialId
        params["material_name"] = viewModel.proVideoOptions.materialName
        params["from"] = "pro_edit"
        params["sdkEngine"] = "1"
        StatisticsAgent.getInstance().reportEvent("MaterialLocalVideoSaveCancelClick", "", params)
    }

    private fun dismissSaveProgressDialog() {
        saveProgressDialog?.run {
            if (isShowing) {
                // Any exception from dismiss is ignored.
                try {
                    dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onCancelExport() {
        KLog.debug(TAG, "onCancelExport")
        viewModel.setExportVideoStatus(ProVideoEditViewModel.ExportStatus.EXPORT_NONE)
        dismissSaveProgressDialog()
    }

    /**
     * Encoding has finished, but the view model still saves config and zip, and that result
     * arrives in exportSaveConfZipResult. The dialog is held at 99 until then.
     */
    override fun onSuccess(file: File) {
        KLog.debug(TAG, "onSuccess() absoluteFile:" + file.absoluteFile)
        viewModel.setExportVideoStatus(ProVideoEditViewModel.ExportStatus.EXPORT_SUCCESS)
        viewModel.exportSaveConfAndZip(playerFragment.timeline, file.absolutePath, viewModel.exportSaveConfZipResult)
        onUpdateSaveProgressDialog(99)
    }

    /**
     * Status moves from EXPORT_PRE through EXPORT_PROGRESS to EXPORT_SUCCESS, EXPORT_ERR, or
     * EXPORT_NONE on cancel.
     */
    override fun onProgress(progress: Int) {
        KLog.info(TAG, "onProgress() progress:$progress")
        viewModel.setExportVideoStatus(ProVideoEditViewModel.ExportStatus.EXPORT_PROGRESS)
        onUpdateSaveProgressDialog(progress)
    }

    /**
     * An error closes the dialog and reports the code and reason to both statistics services.
     */
    override fun onError(code: Int, reason: String) {
        KLog.info(TAG, "onError() code:$code,reason:$reason")
        viewModel.setExportVideoStatus(ProVideoEditViewModel.ExportStatus.EXPORT_ERR)
        dismissSaveProgressDialog()

        VeServices.getInstance().statistics.onEventWithLabel("ProEditExportVideoError", code.toString())
        var params = HashMap<String, String>()
        params["material_id"] = viewModel.proVideoOptions.materialId
        params["material_name"] = viewModel.proVideoOptions.materialName
        params["from"] = "pro_edit"
        params["sdkEngine"] = "1"
        params["reason"] = "code:$code,reason:$reason"
        StatisticsAgent.getInstance().reportEvent("MaterialLocalVideoSaveFailed", "", params)
    }

    override fun onPreExport() {
        KLog.info(TAG, "onPreExport()")
        viewModel.setExportVideoStatus(ProVideoEditViewModel.ExportStatus.EXPORT_PRE)
        showSaveProgress()
    }

    /**
     * Undo and redo step through the player's history.
     */
    private fun undo() {
        playerFragment.resetToPrevious()
    }

    private fun redo() {
        playerFragment.resetToNext()
    }

    /**
     * 增加特效回调
     */
    private fun addEffectToUI(effectWrapper: EffectContext) {
        // inputType 1 or 2 passes 0 to the adjust fragment's addEffect, and any other value passes
        // 1; for example, inputType 3 gives 1.
        val inputType = effectWrapper.config.inputType
        adjustFragment.addEffect(effectWrapper.wrapper, if (inputType == 1 || inputType == 2) 0 else 1)
        panelFragment.addCustomEffect(effectWrapper)
    }

    /**
     * 特效模式panel点击特效回调
     */
    override fun onCustomEffectClick(effectContext: EffectContext) {
        adjustFragment.setSelectedEffect(effectContext.wrapper)
    }

    override fun onCustomEffectDelete(effectContext: EffectContext) {
        // Deleting from the panel reuses the adjust-view delete path, so the panel, the adjust
        // view and the timeline all get the removal.
        onEffectDeleted(effectContext.wrapper)
    }

    override fun onEffectChanged(effectWrapper: EffectWrapper) {
        KLog.debug(TAG, "onEffectChanged():" + effectWrapper.skyEffectTrackId)
        viewModel.updateEffect(playerFragment.timeline, effectWrapper)
    }

    override fun onEffectClone(effectWrapper: EffectWrapper) {
        KLog.debug(TAG, "onEffectClone():" + effectWrapper.skyEffectTrackId)
    }

    /**
     * The adjust view drops the effect at once. The panel is updated later, when
     * removeEffectsResult delivers the removed list, and that observer calls
     * adjustFragment.removeEffect again.
     */
    override fun onEffectDeleted(effectWrapper: EffectWrapper) {
        KLog.debug(TAG, "onEffectDeleted():" + effectWrapper.skyEffectTrackId)
        adjustFragment.removeEffect(effectWrapper)
        viewModel.removeEffect(playerFragment.timeline, effectWrapper, viewModel.removeEffectsResult)
    }

    override fun onEffectEdit(effectWrapper: EffectWrapper) {
        KLog.debug(TAG, "onEffectEdit():" + effectWrapper.skyEffectTrackId)
    }

    override fun onEffectReplaced(effectWrapper: EffectWrapper) {
        KLog.debug(TAG, "onEffectReplaced():" + effectWrapper.skyEffectTrackId)
    }

    /**
     * A null wrapper passes straight through: the posted item becomes null and moveProTrackIndex
     * gets a null track id.
     */
    override fun onEffectSelected(wrapper: EffectWrapper?) {
        KLog.debug(TAG, "onEffectSelected():" + wrapper?.skyEffectTrackId)
        viewModel.editEffectSelectResult.postValue(viewModel.getEffectContext(wrapper)?.config?.item)
        panelFragment.setCurrSelectedCustomEffect(wrapper)
        viewModel.moveProTrackIndex(playerFragment.timeline, wrapper?.skyEffectTrackId)
    }

    override fun onResume() {
        super.onResume()
        if (needPlayWhenResume) {
            needPlayWhenResume = false
            playerFragment.startPlay()
        }
    }

    /**
     * Maps each modification to the player filters named by its resource bean. Items with no bean
     * are skipped.
     */
    private fun updatePreview(collector: ModificationCollector) {
        val filterList = HashSet<SkyEffect>()
        val safeRectList = HashSet<ModificationItem>()

        for (item in collector.getModificationItems()) {
            val resBean = viewModel.getResBean(item.getKey()) ?: continue

            item.setSkyNames(resBean.skyNames)
            resBean.skyNames?.run {
                for (name in this) {
                    // A name that matches a filter marks the item for a filter reload, but only
                    // the first item to hit a given filter is kept. A name with no matching filter
                    // triggers a sky resource reload instead, once per such name.
                    val layer = playerFragment.findFilterByName(name)
                    if (layer != null) {
                        // For example, if items A and B both name filter f, A is added and B is
                        // not, so only A is reloaded below.
                        if (!filterList.contains(layer)) {
                            filterList.add(layer)
                            safeRectList.add(item)
                        }
                        continue
                    }
                    playerFragment.reloadSkyResByNames(item)
                }
            }
        }
        // Filters are reloaded after the scan, once per item in the set, with the whole collector
        // and the view model's UI info map.
        for (item in safeRectList) {
            playerFragment.reloadFilterByNames(item, collector, viewModel.uiInfoMap)
        }
    }
}
