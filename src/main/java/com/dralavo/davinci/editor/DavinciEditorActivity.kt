/*
 * Hosts a two-fragment image editor: a segmentation fragment and an editor fragment share one
 * container and are swapped with show/hide transactions, driven by a four-item tab strip. onCreate
 * sets the theme and, on a fresh start, clears the cache directory on the IO dispatcher before
 * init runs; init builds the tab strip, adds both fragments with the segment one hidden, wires the
 * tab listener and shows the guide once. lastTabIndex and currPanelType record the visible tab and
 * the last editing panel, so leaving segmentation restores that panel. Fragment callbacks switch
 * tabs and carry segment results, sticker selection and export results.
 */
package com.dralavo.davinci.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralavo.davinci.DavinciGuideActivity
import com.dralavo.davinci.DavinciResult
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.segment.SegmentFragment
import com.dralavo.davinci.util.DeBitmapLoader
import davinci.editor.util.Analytics
import davinci.editor.util.CachePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 达芬奇编辑页
 */
internal class DavinciEditorActivity : AppCompatActivity(), DavinciEditorFragment.EditorCallback {
    /**
     * 当前选择处于抠图界面还是各个编辑界面
     */
    private var lastTabIndex = 0
    /**
     * Last editing panel chosen; only selectDavinciEditTab assigns it, with BG, STICKER or TEXT,
     * so it never holds PANEL_SEGMENT and onSegmentSuccess and onSegmentClose can return to it. It
     * starts at PANEL_BG to match the tab strip's initial tab.
     */
    private var currPanelType = PANEL_BG

    /**
     * Cached copy of the first-use preference; null means it has not been read yet, so the
     * preference is read from disk at most once per instance.
     */
    private var isFirstUseSegmentFragment: Boolean? = null

    /**
     * Tab labels indexed by the PANEL_* constants, so a tab position doubles as a panel type and
     * as the analytics value.
     */
    private lateinit var tabStrArray: Array<String>

    /**
     * Both fragments are lateinit and assigned in initView; on a fresh start that runs only after
     * the cache is cleared, so code reached earlier must check initialization first.
     */
    private lateinit var editFragment: DavinciEditorFragment
    private lateinit var segmentFragment: SegmentFragment

    /**
     * Tag reported by onStickerSelected; it is reapplied to the segment fragment each time the
     * segment tab is shown, and stays null until the first sticker callback.
     */
    private var currSelectedSegmentTag: String? = null

    companion object {

        /**
         * Intent extra keys written by the startActivityForResult helpers.
         */
        private const val EXT_KEY_JUMP_SEGMENT: String = "ext_key_jump_segment"
        private const val KEY_IMAGE_PATH = "image_path"

        /**
         * Tags that let initView find the same fragment instances again after the activity is
         * recreated.
         */
        private const val SEGMENT_FRAGMENT_TAG = "segment_fragment_tag"
        private const val EDITOR_FRAGMENT_TAG = "editor_fragment_tag"

        /**
         * These values are also the tab positions, in the same order as tabStrArray.
         */
        private const val PANEL_SEGMENT = 0
        private const val PANEL_BG = 1
        private const val PANEL_STICKER = 2
        private const val PANEL_TEXT = 3

        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; no image path is
         * passed and no result is returned to the caller.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    DavinciEditorActivity::class.java
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }

        /**
         * The result comes back to the calling activity under requestCode.
         */
        @JvmStatic
        internal fun startActivityForResult(
            activity: Activity,
            imagePath: String,
            jumpSegment: Boolean,
            requestCode: Int
        ) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    DavinciEditorActivity::class.java
                ).apply {
                    putExtra(KEY_IMAGE_PATH, imagePath)
                    putExtra(EXT_KEY_JUMP_SEGMENT, jumpSegment)
                },
                requestCode
            )
        }

        /**
         * Same extras as the activity variant, but the result is delivered to the fragment;
         * requireContext throws if the fragment is not attached.
         */
        @JvmStatic
        internal fun startActivityForResult(
            fragment: Fragment,
            imagePath: String,
            jumpSegment: Boolean,
            requestCode: Int
        ) {
            fragment.startActivityForResult(
                Intent(
                    fragment.requireContext(),
                    DavinciEditorActivity::class.java
                ).apply {
                    putExtra(KEY_IMAGE_PATH, imagePath)
                    putExtra(EXT_KEY_JUMP_SEGMENT, jumpSegment)
                },
                requestCode
            )
        }
    }

    /**
     * Order matters: the layout must be set before initView looks up the tab strip, and initView
     * must create the fragments before showEditFragment adds or shows them.
     */
    private fun init(savedInstanceState: Bundle?) {
        DeBitmapLoader.init(application, File(CachePaths.tempDir(this)))

        setContentView(R.layout.de_activity_davinci_editor)
        initWindowFeature()
        initView(savedInstanceState)
        showEditFragment(savedInstanceState)
        initListener()
        showGuideDialog()
    }

    private fun initListener() {
        val tabLayout = findViewById<SegmentTabLayout>(R.id.segmentTabLayout)!!
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onTabSelected(position)
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    private fun initView(savedInstanceState: Bundle?) {

        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager has already restored the fragments, so they are
        // looked up by tag, with new instances only as a fallback.
        when (savedInstanceState) {
            null -> {
                segmentFragment = SegmentFragment.newInstance()
                editFragment = DavinciEditorFragment.newInstance()
            }
            else -> {
                editFragment =
                    (fragmentManager.findFragmentByTag(EDITOR_FRAGMENT_TAG) as? DavinciEditorFragment)
                        ?: DavinciEditorFragment.newInstance()
                segmentFragment = (fragmentManager.findFragmentByTag(SEGMENT_FRAGMENT_TAG) as? SegmentFragment)
                    ?: SegmentFragment.newInstance()
            }
        }

        tabStrArray = arrayOf(
            getString(R.string.de_manual_segment),
            getString(R.string.de_change_bg),
            getString(R.string.de_sticker),
            getString(R.string.de_text)
        )

        findViewById<SegmentTabLayout>(R.id.segmentTabLayout)!!.run {
            setTabData(tabStrArray)
            // Starts on the background panel to match currPanelType; the strip stays invisible
            // until onSegmentSuccess reveals it.
            currentTab = PANEL_BG
            visibility = View.INVISIBLE
        }
    }

    /**
     * A white status bar is set from API 21, but dark icons only from API 23, so on 21 and 22 the
     * icons keep their default light color.
     */
    private fun initWindowFeature() {
        supportActionBar?.hide()
        //statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.WHITE
        }
        //statusBarDarkFont
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.run {
                // 状态栏使用深色图标
                systemUiVisibility = (systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }
    }

    private fun isFirstUseSegmentFragment(): Boolean {
        if (null == isFirstUseSegmentFragment) {
            isFirstUseSegmentFragment = getSharedPreferences("davinci", Context.MODE_PRIVATE)
                .getBoolean("is_first_use_segment_fragment", true)
        }
        // A missing preference counts as first use.
        return isFirstUseSegmentFragment ?: true
    }

    /**
     * Example: on the segment tab (lastTabIndex 0), tapping Sticker (2) asks canLeaveThisPage; if
     * it refuses, the method returns and lastTabIndex stays 0, otherwise panel 2 is shown and
     * lastTabIndex becomes 2.
     */
    private fun onTabSelected(position: Int) {
        // Guards the label lookup against a position outside the array.
        if (tabStrArray.size > position) {
            Analytics.onEventWithValue("DavinciMainTabClick", tabStrArray[position])
        }

        when (position) {
            PANEL_SEGMENT -> {
                selectSegmentTab()
                // With no segment yet, a new one tagged "1" is added; the guide is only considered
                // once segments exist, and the flag is cleared before showing it so it appears
                // once.
                if (!segmentFragment.hasSegment()) {
                    segmentFragment.addNewSegment("1")
                } else if (isFirstUseSegmentFragment()) {
                    setIsNotFirstUseSegmentFragment()
                    segmentFragment.showGuide()
                }
            }
            PANEL_BG, PANEL_STICKER, PANEL_TEXT -> {
                when (lastTabIndex) {
                    PANEL_SEGMENT -> {
                        // Leaving the segment tab happens only if the segment fragment allows it.
                        // Otherwise lastTabIndex stays on the segment tab.
                        if (segmentFragment.canLeaveThisPage()) {
                            selectDavinciEditTab(position)
                        } else {
                            return
                        }
                    }
                    else -> {
                        selectDavinciEditTab(position)
                    }
                }
            }
        }
        // Reached only when the switch went ahead; the select methods have already set the same
        // value.
        lastTabIndex = position
    }

    /**
     * 切换到编辑界面
     */
    private fun selectDavinciEditTab(panelType: Int) {
        // Hides the segment fragment and shows the editor, adding it first if needed;
        // commitAllowingStateLoss lets this run after state is saved, at the cost of the
        // transaction not being kept in saved state.
        supportFragmentManager.beginTransaction().apply {
            if (segmentFragment.isAdded) {
                hide(segmentFragment)
            }

            if (editFragment.isAdded) {
                show(editFragment)
            } else {
                add(R.id.content_layout, editFragment, EDITOR_FRAGMENT_TAG)
                show(editFragment)
            }
        }.commitAllowingStateLoss()

        when (panelType) {
            PANEL_BG -> {
                editFragment.switchPanelToBg()
                currPanelType = PANEL_BG
                lastTabIndex = PANEL_BG
            }
            PANEL_STICKER -> {
                editFragment.switchPanelToSticker()
                currPanelType = PANEL_STICKER
                lastTabIndex = PANEL_STICKER
            }
            PANEL_TEXT -> {
                editFragment.switchPanelToText()
                currPanelType = PANEL_TEXT
                lastTabIndex = PANEL_TEXT
            }
        }
    }

    /**
     * 切换到手动抠图界面
     */
    private fun selectSegmentTab() {
        // Mirror of selectDavinciEditTab, then restores the segment selection from the last
        // sticker callback.
        supportFragmentManager.beginTransaction().apply {
            if (editFragment.isAdded) {
                hide(editFragment)
            }

            if (segmentFragment.isAdded) {
                show(segmentFragment)
            } else {
                add(R.id.content_layout, segmentFragment, SEGMENT_FRAGMENT_TAG)
                show(segmentFragment)
            }
        }.commitAllowingStateLoss()

        segmentFragment.setCurrSelectedSegmentByTag(currSelectedSegmentTag)
        lastTabIndex = PANEL_SEGMENT
    }

    private fun setIsNotFirstUseSegmentFragment() {
        isFirstUseSegmentFragment = false
        getSharedPreferences("davinci", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("is_first_use_segment_fragment", false)
            .apply()
    }

    private fun showEditFragment(savedInstanceState: Bundle?) {
        val fragmentManager = supportFragmentManager
        when (savedInstanceState) {
            // On a fresh start both fragments are added in one transaction with the segment one
            // hidden, so later tab switches only toggle visibility.
            null -> {
                fragmentManager
                    .beginTransaction()
                    .add(R.id.content_layout, editFragment, EDITOR_FRAGMENT_TAG)
                    .add(R.id.content_layout, segmentFragment, SEGMENT_FRAGMENT_TAG)
                    .show(editFragment)
                    .hide(segmentFragment)
                    .commitAllowingStateLoss()
            }
            else -> {
                // After recreation the fragments are already attached, so only visibility is
                // reset, which always lands on the editor.
                fragmentManager
                    .beginTransaction()
                    .hide(segmentFragment)
                    .show(editFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * lastTabIndex is 0 both on the segment tab and before any tab was selected; in those cases
     * back returns to the editing panel through onSegmentClose instead of exiting.
     */
    override fun onBackPressed() {
        // 退出必需的逻辑判断
        if (lastTabIndex == 0) {
            onSegmentClose()
        } else {
            showExitDialog()
        }
    }

    /**
     * Without a dialog factory nothing is shown and back does not leave; confirming calls
     * super.onBackPressed, which skips the checks in this override.
     */
    private fun showExitDialog() {
        EditorServices.getDialogFactory()?.also {
            it.showDialog(
                this,
                message = getString(R.string.de_are_you_sure_to_exit),
                positiveText = getString(R.string.de_yes),
                positiveListener = { _, _ -> super.onBackPressed() },
                negativeText = getString(R.string.de_no),
                negativeListener = null
            )
        }
    }

    private fun showGuideDialog() {
        val sp = getSharedPreferences("davinci", Context.MODE_PRIVATE)
        // The flag is written right after launching the guide, so it opens only on the first run.
        if (sp.getBoolean("is_davinci_first_run", true)) {
            DavinciGuideActivity.start(this)
            sp.edit().putBoolean("is_davinci_first_run", false).apply()
        }
    }

    /**
     * Deletes the whole cache directory on the IO dispatcher.
     */
    private suspend fun clearCache() = withContext(Dispatchers.IO) {
        File(CachePaths.cacheDir(this@DavinciEditorActivity)).deleteRecursively()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before init calls setContentView.
        setTheme(EditorServices.getOptions()?.activityThemeStyle ?: R.style.DeAppTheme_FullScreen)
        // On restore, init runs at once so the restored fragments get their container; a fresh
        // start defers init until the cache is cleared.
        if (savedInstanceState != null) {
            init(savedInstanceState)
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            clearCache()
            init(savedInstanceState)
        }
    }
    /** these are callbacks */
    // //////////////////////////////////////////////////////////////////////////////////////
    override fun onAddSegmentRequested() {
        findViewById<SegmentTabLayout>(R.id.segmentTabLayout)!!
            .run {
                currentTab = PANEL_SEGMENT
            }
        selectSegmentTab()
        segmentFragment.addNewSegment("1")
    }

    /**
     * Switches the strip and the editor to the text panel.
     */
    override fun onEditPanelOpening() {
        findViewById<SegmentTabLayout>(R.id.segmentTabLayout)!!.run {
            currentTab = PANEL_TEXT
        }
        selectDavinciEditTab(PANEL_TEXT)
    }

    override fun onStickerSelected(currSelectedSegmentTag: String?) {
        this.currSelectedSegmentTag = currSelectedSegmentTag
    }

    override fun onSegmentLayerDeleted(tag: String) {
        segmentFragment.removeSegment(tag)
    }

    /**
     * When the options supply an intent, the result path and the segment fragment's source image
     * go into it under "extra_output_result"; the return skips the fallback dialog. With neither
     * an intent nor a dialog factory, nothing is shown.
     */
    override fun onExportSuccess(resultPath: String) {
        EditorServices.getOptions()?.also { option ->
            option.intent?.also { intent ->
                intent.putExtra("extra_output_result", DavinciResult(resultPath, segmentFragment.currSrcImage))
                startActivity(intent)
                if (EditorServices.getOptions()?.finishActivityWhenCompleted == true) {
                    finish()
                }
                return
            }
        }

        // 没有指定 intent,弹框提示导出成功
        EditorServices.getDialogFactory()?.also { dialogHelper ->
            dialogHelper.showDialog(
                this,
                message = getString(R.string.de_image_has_been_exported_please_check, resultPath),
                positiveText = getString(R.string.de_confirm),
                positiveListener = { _, _ ->
                    super.onBackPressed()
                }
            )
        }
    }

    /**
     * Makes sure the editor is in the fragment manager, then on the UI thread returns to the last
     * editing panel, hands the segment path and tag to the editor, and reveals the tab strip.
     */
    fun onSegmentSuccess(resultPath: String, tag: String) {
        val fragmentManager = supportFragmentManager
        if (!fragmentManager.fragments.contains(editFragment)) {
            fragmentManager
                .beginTransaction()
                .add(R.id.content_layout, editFragment, EDITOR_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }

        runOnUiThread {
            findViewById<SegmentTabLayout>(R.id.segmentTabLayout)!!
                .run {
                    currentTab = currPanelType
                }
            selectDavinciEditTab(currPanelType)
            editFragment.addOrReplaceSegment(resultPath, tag)
            (findViewById<FrameLayout>(R.id.segmentTabLayout)!!).visibility = View.VISIBLE
        }
    }

    fun onSegmentClose() {
        // Back can be pressed before the deferred init has assigned the fragments, so this returns
        // early then.
        if (!::editFragment.isInitialized) {
            return
        }
        val fragmentManager = supportFragmentManager
        if (!fragmentManager.fragments.contains(editFragment)) {
            fragmentManager
                .beginTransaction()
                .add(R.id.content_layout, editFragment, EDITOR_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }

        // Returns to the last editing panel without passing any segment to the editor.
        runOnUiThread {
            findViewById<SegmentTabLayout>(R.id.segmentTabLayout)!!.currentTab = currPanelType
            selectDavinciEditTab(currPanelType)
        }
    }
}
