/*
 * Runs an image editor screen: a DavinciView canvas with three child panels (background, sticker,
 * text) that share one container and are switched by showing one panel and hiding the other two.
 * Panel callbacks come in through the implemented listener interfaces and become layer changes on
 * the canvas. Canvas callbacks go back out to the text panel and to the host activity through
 * EditorCallback. The current background id and path, mask path and sticker id live in fields and
 * are saved to the Bundle, so the background and mask layers can be rebuilt after recreation once
 * the canvas has a measured size.
 */
package com.dralavo.davinci.editor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.module.bean.BgItem
import com.dralavo.davinci.editor.module.bean.StickerItem
import com.dralavo.davinci.util.DeBitmapLoader
import com.dralavo.davinci.widget.DavinciView
import app.editor.layer.ImageLayer
import app.editor.layer.Layer
import app.editor.layer.LayerFactory
import app.editor.layer.TextLayer
import davinci.editor.option.DavinciOptionHolder
import davinci.editor.util.Analytics
import davinci.editor.util.CachePaths
import kotlinx.android.synthetic.main.de_fragment_davinci_editor.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 涂鸦插件主界面
 */
class DavinciEditorFragment : DeBaseFragment(),
    StickerMainFragment.StickerActionListener,
    BgMainFragment.Listener,
    TextMainFragment.TextMainListener,
    DavinciView.Callback {

    /**
     * Set in onAttach and cleared in onDetach. Every call goes through ?., so callbacks that
     * arrive after detach are dropped.
     */
    private var listener: EditorCallback? = null

    /**
     * Looks the panel up by tag first, so after recreation the instance restored by the child
     * FragmentManager is reused and no second copy is added beside it. A new instance is made only
     * when no panel with that tag is found.
     */
    private val bgMainFragment: BgMainFragment by lazy {
        // 优先使用子fragmentManager查找
        val bgFragmentInChild = childFragmentManager.findFragmentByTag(BG_FRAGMENT_TAG) as? BgMainFragment
        bgFragmentInChild ?: BgMainFragment.newInstance()
    }

    /**
     * Same lookup-by-tag rule as the background panel.
     */
    private val stickerMainFragment: StickerMainFragment by lazy {
        val stickerFragmentInChild = childFragmentManager.findFragmentByTag(STICKER_FRAGMENT_TAG) as?
            StickerMainFragment
        stickerFragmentInChild ?: StickerMainFragment.newInstance()
    }

    /**
     * Same lookup-by-tag rule as the background panel.
     */
    private val textMainFragment: TextMainFragment by lazy {
        val textFragmentInChild = childFragmentManager.findFragmentByTag(TEXT_FRAGMENT_TAG) as?
            TextMainFragment
        textFragmentInChild ?: TextMainFragment.newInstance()
    }

    /**
     * Ids are only reported to analytics when done is clicked. Null means nothing was chosen, and
     * the label event then sends an empty string.
     */
    private var currBgId: String? = null
    private var currStickerId: String? = null
    /**
     * Paths of the applied background and mask. initDavinciLayers replays them after recreation.
     */
    private var currBgPath: String? = null
    private var currMaskBgPath: String? = null

    private lateinit var appContext: Context

    /**
     * Throws if the host does not implement EditorCallback, so this fragment can only be attached
     * to such a host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext

        if (context is EditorCallback) {
            this.listener = context
        } else {

            throw RuntimeException("$context must implement ${EditorCallback::class.java}")
        }
    }

    /**
     * Runs before onViewCreated, so initDavinciLayers already sees the restored paths when it
     * rebuilds the layers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            currBgId = getString(KEY_CURR_BG_ID)
            currStickerId = getString(KEY_CURR_STICKER_ID)
            currBgPath = getString(KEY_CURR_BG_PATH)
            currMaskBgPath = getString(KEY_CURR_MASK_BG_PATH)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.de_fragment_davinci_editor, container, false)
    }

    /**
     * Clears the DeBitmapLoader cache when the fragment itself is destroyed, not on every view
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        DeBitmapLoader.clearCache()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Order matters: canvas state is restored first, then click handlers and the canvas callback
     * are wired, then initial layers are queued, and finally the background panel is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        System.gc()

        savedInstanceState?.let {
            davinciView.onRestoreInstanceStateSerializable(it)
        }
        initListeners()
        initDavinciLayers()
        switchPanelFragment(BG_FRAGMENT_TAG)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        davinciView?.onSaveInstanceStateSerializable(outState)
        outState.putString(KEY_CURR_BG_ID, currBgId)
        outState.putString(KEY_CURR_STICKER_ID, currStickerId)
        outState.putString(KEY_CURR_BG_PATH, currBgPath)
        outState.putString(KEY_CURR_MASK_BG_PATH, currMaskBgPath)
    }

    /**
     * Keeps the text panel in step with the canvas selection and reports the segmentId of a
     * selected ImageLayer to the host, or null for any other layer or none.
     */
    override fun onLayerSelected(curr: Layer?, last: Layer?) {
        if (curr is TextLayer) {
            textMainFragment.showSelectedState()
            textMainFragment.setTextProperties(curr.content, curr.textColor, curr.bgColor)
        } else {
            textMainFragment.showUnselectedState()
        }
        if (curr is ImageLayer) {
            listener?.onStickerSelected(curr.segmentId)
        } else {
            listener?.onStickerSelected(null)
        }
    }

    /**
     * Only ImageLayers with a segmentId are handled. The host is told only when no other layer
     * with that segment id remains, so deleting one of two copies reports nothing.
     */
    override fun onLayerDeleted(layer: Layer) {
        when (layer) {
            is ImageLayer -> {
                layer.segmentId?.let {
                    if (!davinciView.isSegmentLayerExist(it)) {
                        listener?.onSegmentLayerDeleted(it)
                    }
                }
            }
        }
    }

    /**
     * isSelected marks whether undo is currently possible; the button still gets clicks either
     * way.
     */
    override fun onLayerUndoChanged(undo: Boolean) {
        undoBtn.isSelected = undo
    }

    override fun onRedoChanged(redo: Boolean) {
        redoBtn.isSelected = redo
    }

    override fun onTextColorChanged(color: Int) {
        davinciView.updateCurrTextForegroundColor(color)
    }

    override fun onBackgroundColorChanged(color: Int) {
        davinciView.updateCurrTextBackgroundColor(color)
    }

    override fun onTextChanged(content: String) {
        davinciView.updateCurrTextContent(content)
    }

    /**
     * Tells the host first, then switches to the text panel and loads the layer's content and
     * colours into it for editing.
     */
    override fun onTextLayerSelected(textLayer: TextLayer) {
        listener?.onEditPanelOpening()
        this.showTextPanel()
        textMainFragment.showSelectedState()
        textMainFragment.setTextProperties(textLayer.content, textLayer.textColor, textLayer.bgColor)
        textMainFragment.setTextContent(textLayer.content)
    }

    /**
     * The new text layer is placed at the canvas's suggested location and selected right away, so
     * later colour and text edits apply to it.
     */
    override fun onTextAdded(content: String, textColor: Int, bgColor: Int) {
        val newPivot = davinciView.newLayerLocation
        val textLayer = LayerFactory.createTextLayer(
            appContext,
            content, textColor, bgColor,
            newPivot.x,
            newPivot.y
        )
        davinciView.addLayer(textLayer)
        davinciView.setSelectedLayer(textLayer)
        textMainFragment.showSelectedState()
    }

    /**
     * Ignored when the fragment is not attached. Id and paths are stored before the layers are
     * applied, so saved state matches the canvas.
     */
    override fun onBgSelected(
        item: BgItem,
        bgFile: File,
        maskFile: File?
    ) {
        if (isAdded.not()) {
            return
        }
        currBgPath = bgFile.absolutePath
        currMaskBgPath = maskFile?.absolutePath
        currBgId = item.id
        setBgAndMaskLayers(bgFile.absolutePath, maskFile?.absolutePath)
    }

    /**
     * Applies a background without a mask. currBgId is left unchanged, so analytics still report
     * the last item picked from the list.
     */
    override fun onBgPathSelected(path: String) {
        setBgAndMaskLayers(path, null)
    }

    /**
     * Unlike text layers, the pivot goes to addLayer rather than to the factory. The sticker id is
     * kept only for analytics.
     */
    override fun onStickerApplied(
        item: StickerItem,
        imageFile: File
    ) {
        if (isAdded.not()) {
            return
        }
        val newPivot = davinciView.newLayerLocation
        val stickerLayer = LayerFactory.createStickerLayer(appContext, imageFile.absolutePath)
        davinciView.addLayer(stickerLayer, newPivot.x, newPivot.y)
        davinciView.setSelectedLayer(stickerLayer)
        currStickerId = item.id
    }

    /**
     * A null path, such as a cancelled pick, is ignored.
     */
    override fun onImagePicked(imagePath: String?) {
        imagePath ?: return
        val stickerLayer = LayerFactory.createStickerLayer(appContext, imagePath)
        davinciView.addLayerToCenter(stickerLayer)
    }

    override fun onRemoveBgAndMask() {
        davinciView.onRemoveImageBgAndMaskLayer()
    }

    /**
     * Hides the replace button and portrait hint and shows the edit panel. onPanelShown is called
     * only the first time the panel becomes visible.
     */
    fun addOrReplaceSegment(path: String, tag: String) {
        if (replaceSegmentBtn.visibility == View.VISIBLE) {
            replaceSegmentBtn.visibility = View.GONE
        }
        if (segmentPortrait.visibility == View.VISIBLE) {
            segmentPortrait.visibility = View.GONE
        }
        if (editPanelLayout.visibility != View.VISIBLE) {
            editPanelLayout.visibility = View.VISIBLE
            bgMainFragment.onPanelShown()
        }
        // Centres the segment layer, so a 1080 by 1920 canvas gives x = 540 and y = 960.
        // addOrReplaceSegmentLayer keys the layer by tag.
        val block = {
            val imageLayer = LayerFactory.createImageLayer(appContext, path)
            imageLayer.x = davinciView.width / 2f
            imageLayer.y = davinciView.height / 2f
            davinciView.addOrReplaceSegmentLayer(imageLayer, tag)
            davinciView.setSelectedLayer(imageLayer)
        }
        // Width is 0 before the first layout, which would put the layer at 0,0. The block is
        // therefore deferred until just before the first draw.
        if (davinciView.width == 0) {
            davinciView.doOnPreDraw { block.invoke() }
        } else {
            block.invoke()
        }
    }

    /**
     * Clears the selection and redraws before exporting, shows progress, and reports the path to
     * the host on success or shows a toast on failure.
     */
    private fun export() {
        val exportPath = CachePaths.getResultPath(appContext)
        davinciView.setSelectedLayer(null)
        davinciView.invalidate()
        showProgress(getString(R.string.de_export_image))
        lifecycleScope.launch(Dispatchers.Main) {
            // Waits 500 ms on the main thread after the deselect and redraw above before the
            // export starts.
            delay(500)
            val useWatermark = DavinciOptionHolder.getOption()?.useWatermark ?: false
            var waterMarkUri: Uri? = null
            // A watermark URI that fails to parse leaves waterMarkUri null. The watermark flag
            // defaults to false when no option is set.
            try {
                waterMarkUri = DavinciOptionHolder.getOption()?.watermarkUri?.let { Uri.parse(it) }
            } catch (e: Exception) {
            }
            // Any exception thrown by the export becomes false. The progress dialog is hidden in
            // both cases.
            val result = withContext(Dispatchers.IO) {
                try {
                    davinciView.export(exportPath, useWatermark, waterMarkUri)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            hideProgressDialog()
            if (result) {
                listener?.onExportSuccess(exportPath)
            } else {
                Toast.makeText(appContext, R.string.de_pic_export_error, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    fun showBgPanel() {
        switchPanelFragment(BG_FRAGMENT_TAG)
    }

    fun switchPanelToBg() = showBgPanel()

    fun switchPanelToSticker() = showStickerPanel()

    fun switchPanelToText() = showTextPanel()

    fun showStickerPanel() {
        switchPanelFragment(STICKER_FRAGMENT_TAG)
    }

    /**
     * The selected or unselected state is taken from the canvas, so opening the panel reflects an
     * existing text selection.
     */
    fun showTextPanel() {
        switchPanelFragment(TEXT_FRAGMENT_TAG)
        if (davinciView.isTextLayerSelected()) {
            textMainFragment.showSelectedState()
        } else {
            textMainFragment.showUnselectedState()
        }
    }

    /**
     * Layer sizes come from the canvas, so the initial layer is added in doOnPreDraw once width
     * and height are known. A background restored from saved state is re-applied then, with its
     * mask.
     */
    private fun initDavinciLayers() {
        davinciView.doOnPreDraw {
            davinciView.addLayer(
                LayerFactory.createInitialLayer(
                    appContext,
                    davinciView.width, davinciView.height,
                    davinciView.width, davinciView.height
                )
            )
            currBgPath?.let {
                setBgAndMaskLayers(it, currMaskBgPath)
            }
        }
        // INVISIBLE keeps the panel's layout space while hiding it. addOrReplaceSegment makes it
        // VISIBLE.
        editPanelLayout.visibility = View.INVISIBLE
    }

    /**
     * Also records both paths, so saved state always matches what the canvas shows. A null path
     * removes that layer.
     */
    private fun setBgAndMaskLayers(bgPath: String?, maskPath: String?) {
        currBgPath = bgPath
        currMaskBgPath = maskPath

        // a null bgPath removes the background layer, otherwise a new one is created from the path
        if (bgPath == null) {
            davinciView.setImageBgLayer(null)
        } else {
            davinciView.setImageBgLayer(
                LayerFactory.createBgLayer(appContext, bgPath, davinciView.width, davinciView.height))
        }
        // a null maskPath removes the mask layer, otherwise a new one is created from the path
        if (maskPath == null) {
            davinciView.setImageMaskLayer(null)
        } else {
            davinciView.setImageMaskLayer(
                LayerFactory.createMaskLayer(appContext, maskPath, davinciView.width, davinciView.height))
        }
    }

    /**
     * Adds any panel the child FragmentManager does not yet hold under its tag, then shows the
     * requested panel and hides the other two in one transaction. An unknown tag only performs the
     * adds.
     */
    private fun switchPanelFragment(fragmentTag: String) {
        if (isAdded.not()) {
            return
        }
        val ft = childFragmentManager.beginTransaction()
        if (childFragmentManager.fragments.contains(bgMainFragment).not()) {
            ft.add(R.id.editPanelLayout, bgMainFragment, BG_FRAGMENT_TAG)
        }
        if (childFragmentManager.fragments.contains(stickerMainFragment).not()) {
            ft.add(R.id.editPanelLayout, stickerMainFragment, STICKER_FRAGMENT_TAG)
        }
        if (childFragmentManager.fragments.contains(textMainFragment).not()) {
            ft.add(R.id.editPanelLayout, textMainFragment, TEXT_FRAGMENT_TAG)
        }
        when(fragmentTag){
            BG_FRAGMENT_TAG->{
                ft.hide(stickerMainFragment)
                ft.hide(textMainFragment)
                ft.show(bgMainFragment)
                bgMainFragment
            }
            STICKER_FRAGMENT_TAG->{
                ft.hide(bgMainFragment)
                ft.hide(textMainFragment)
                ft.show(stickerMainFragment)
                stickerMainFragment
            }
            TEXT_FRAGMENT_TAG->{
                ft.hide(bgMainFragment)
                ft.hide(stickerMainFragment)
                ft.show(textMainFragment)
                textMainFragment
            }
            else -> {
                null
            }
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after state
        // has been saved, at the cost of this change not being kept in that saved state.
        ft.commitAllowingStateLoss()
    }

    /**
     * Wires the toolbar buttons. Add and replace both ask the host for a new segment, and done
     * starts the export and logs the chosen ids and the text layer count.
     */
    private fun initListeners() {
        backBtn.setOnClickListener { v -> getLifecycleActivity()?.onBackPressed() }

        undoBtn.setOnClickListener { v ->
            davinciView.undoLayer()
            Analytics.onEvent("DavinciEditUndoClick")
        }

        redoBtn.setOnClickListener { v ->
            davinciView.redoLayer()
            Analytics.onEvent("DavinciEditRedoClick")
        }

        addSegmentItemBtn.setOnClickListener { v ->
            listener?.onAddSegmentRequested()
            Analytics.onEvent("DavinciSegmentAddBtnClick")
        }

        doneBtn.setOnClickListener { v ->
            export()
            currBgId?.let { Analytics.onEventWithValue("DavinciBgSelectClick", it) }
            currStickerId?.let { Analytics.onEventWithValue("DavinciStickerSelectClick",
                it) }
            Analytics.onEventWithValue(
                "DavinciTextLayerCount",
                davinciView.textLayerCount().toString())
            Analytics.onEventWithLabel(
                "DavinciEditCompleteClick",
                currBgId ?: "",
                currStickerId ?: ""
            )
        }

        replaceSegmentBtn.setOnClickListener { v ->
            listener?.onAddSegmentRequested()
            Analytics.onEvent("DavinciSegmentAddBtnClick")
        }
        davinciView.setDavinciCallback(this@DavinciEditorFragment)
    }

    /**
     * Host contract. onSegmentLayerDeleted and onStickerSelected receive segment tags taken from
     * ImageLayer.segmentId.
     */
    interface EditorCallback {
        fun onAddSegmentRequested()
        fun onSegmentLayerDeleted(tag: String)
        fun onExportSuccess(resultPath: String)
        fun onEditPanelOpening()
        fun onStickerSelected(tag: String?)
    }

    /**
     * The panel tags double as FragmentManager tags used for lookup, and the KEY_ constants name
     * the Bundle entries written in onSaveInstanceState.
     */
    companion object {

        @JvmStatic
        fun newInstance(): DavinciEditorFragment {
            return DavinciEditorFragment()
        }

        private const val BG_FRAGMENT_TAG = "BgMainFragment"
        private const val STICKER_FRAGMENT_TAG = "StickerMainFragment"
        private const val TEXT_FRAGMENT_TAG = "TextMainFragment"

        private const val KEY_CURR_BG_ID = "key_curr_bg_id"
        private const val KEY_CURR_STICKER_ID = "key_curr_sticker_id"
        private const val KEY_CURR_BG_PATH = "key_curr_bg_path"
        private const val KEY_CURR_MASK_BG_PATH = "key_curr_mask_bg_path"
    }

}
