/*
 * Hosts an image editor that swaps one container between a segmentation fragment and an editor
 * fragment under a four-entry tab strip. On a fresh start, onCreate applies a theme and clears the
 * cache on the IO dispatcher before building the layout, fragments, listener and first-run guide;
 * on restore it builds at once and reuses the fragments found by tag. Tab 0 shows the segmentation
 * fragment, and tabs 1 to 3 show the editor fragment with its background, sticker or text panel.
 * The tab handlers and back handling share currentTab and targetTab, and the editor fragment
 * reaches this class through EditorCallback to export, switch tabs or restart segmentation.
 */
package com.dralavo.davinci

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralavo.davinci.editor.DavinciEditorFragment
import com.dralavo.davinci.editor.EditorConfig
import com.dralavo.davinci.editor.segment.SegmentFragment
import com.dralavo.davinci.util.CachePathUtil
import com.dralavo.davinci.util.DeBitmapLoader
import com.dralavo.davinci.util.StatisticsReporter
import java.io.File
import kotlinx.android.synthetic.main.de_activity_davinci_editor.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DavinciEditorActivity : AppCompatActivity(), DavinciEditorFragment.EditorCallback {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            Intent(context, DavinciEditorActivity::class.java).let { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    /**
     * Cached value of the "is_first_use_segment_fragment" preference; it stays null until the
     * first read in isFirstUseSegmentFragment, so the preferences are read at most once per
     * instance.
     */
    private var isFirstUseSegment: Boolean? = null

    /**
     * Both fragments are assigned only in initView, which runs only from initContent;
     * showEditFragment checks isInitialized because back can be pressed before that.
     */
    private lateinit var editFragment: DavinciEditorFragment
    private lateinit var segmentFragment: SegmentFragment

    /**
     * Holds the last input the editor reported through setSegmentInput; it is passed to the
     * segmentation fragment each time that fragment is shown.
     */
    private var segmentInput:String? = null

    /**
     * 0 means the segmentation view is showing. It starts at 0 while the strip shows tab 1, so a
     * back press before any tab change goes through showEditFragment, which opens tab 1 instead of
     * asking to exit.
     */
    private var currentTab = 0
    private var targetTab = 1 // 记录最后选择tab 点击返回的时候需要根据点击tab的结果显示 fragment
    private lateinit var tabStrArray:Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView in initContent for the layout to use it;
        // without a configured style the full-screen default applies.
        val style = EditorConfig.get()?.activityThemeStyle ?: R.style.DeAppTheme_FullScreen
        setTheme(style)
        // Layout and fragments are built only after the cache has been cleared, so nothing new is
        // written into the directory while it is being deleted. The cache is kept on restore
        // because restored fragments may still refer to its files, and the layout is built at once
        // so that they find their container.
        if (savedInstanceState != null) {
            initContent(savedInstanceState)
            return
        }
        // lifecycleScope cancels this coroutine if the activity is destroyed first, and then
        // initContent never runs.
        lifecycleScope.launch(Dispatchers.Main) {
            clearCache()
            initContent(savedInstanceState)
        }
    }

    /**
     * The Boolean from deleteRecursively is ignored, so a partial delete does not stop startup.
     */
    private suspend fun clearCache() = withContext(Dispatchers.IO) {
        File(CachePathUtil.getCachePath(this@DavinciEditorActivity))
            .deleteRecursively()
    }

    private fun initWindowFeature() {
        supportActionBar?.hide()
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = 0xFFFFFFFF.toInt()
        }
        // The light-status-bar flag gives dark icons on the white bar set above; it exists only
        // from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager
        if (savedInstanceState == null) {
            segmentFragment = SegmentFragment.newInstance()
            editFragment = DavinciEditorFragment.newInstance()
        } else {
            // After a restore the FragmentManager has already recreated the fragments, so looking
            // them up by the same tags used in add avoids attaching duplicates.
            val edit = fm.findFragmentByTag("editor_fragment_tag")
            editFragment = if (edit is DavinciEditorFragment) {
                edit
            } else {
                // 防止获取失败，重新创建 instance
                DavinciEditorFragment.newInstance()
            }

            val segment = fm.findFragmentByTag("segment_fragment_tag")
            segmentFragment = if (segment is SegmentFragment) {
                segment
            } else {
                // 防止获取失败，重新创建 instance
                SegmentFragment.newInstance()
            }

        }
        tabStrArray =arrayOf(getString(R.string.de_manual_segment),getString(R.string.de_change_bg),getString(R.string.de_sticker),getString(R.string.de_text))
        segmentTabLayout.setTabData(tabStrArray)
        // Index 1 matches targetTab's starting value; the strip stays invisible until
        // showEditResult reveals it.
        segmentTabLayout.currentTab = 1
        segmentTabLayout.visibility = View.INVISIBLE
    }

    private fun initContent(savedInstanceState: Bundle?) {
        // The bitmap loader is given its cache directory before any fragment that might load
        // images is created.
        DeBitmapLoader.init(application, File(CachePathUtil.getBitmapCachePath(this)))
        setContentView(R.layout.de_activity_davinci_editor)

        initWindowFeature()
        // initView must run before setupFragments and initListener, because both use the fragment
        // fields and tabStrArray that it assigns.
        initView(savedInstanceState)
        setupFragments(savedInstanceState)
        initListener()

        showGuideIfFirstRun()
    }

    private fun setupFragments(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager
        if (savedInstanceState == null) {
            // Both fragments share one container, so visibility is managed by show and hide;
            // commitAllowingStateLoss avoids a crash if the state has already been saved.
            fm.beginTransaction()
                .add(R.id.content_layout, editFragment, "editor_fragment_tag")
                .add(R.id.content_layout, segmentFragment, "segment_fragment_tag")
                .show(editFragment)
                .hide(segmentFragment)
                .commitAllowingStateLoss()
        } else {
            // Restored fragments are already attached, so only their visibility is reset.
            fm.beginTransaction().hide(segmentFragment).show(editFragment)
                .commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        segmentTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onTabSelected(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    override fun onBackPressed() {
        // From the segmentation view, back returns to the editor tab stored in targetTab instead
        // of leaving.
        if (currentTab == 0) {
            showEditFragment()
        } else {
            confirmExit()
        }
    }

    //显示抠图编辑界面
    private fun showEditFragment() {//add as needed
        if (!::editFragment.isInitialized) {
            return
        }
        val fm = supportFragmentManager
        val ls = fm.fragments

        // Re-adds the editor fragment only if the manager no longer lists it; showTab then checks
        // isAdded again.
        if (!ls.contains(editFragment)) {
            fm.beginTransaction()
                .add(R.id.content_layout, editFragment, "editor_fragment_tag")
                .commitAllowingStateLoss()
        }
        runOnUiThread {
            segmentTabLayout.currentTab = targetTab
            showTab(targetTab)
        }
    }

    //显示裁剪图片
    private fun showSegmentFragment() {
        val fm = supportFragmentManager.beginTransaction()
        if (editFragment.isAdded) fm.hide(editFragment)
        if (segmentFragment.isAdded) {
            fm.show(segmentFragment)
        } else {
            fm.add(R.id.content_layout, segmentFragment, "segment_fragment_tag")
                .show(segmentFragment)
        }
        fm.commitAllowingStateLoss()
        // The input is pushed to the fragment right after the commit is queued, whether or not the
        // fragment was just added.
        segmentFragment.setSegmentInput(segmentInput)
        currentTab = 0
    }

    override fun onExportResult(resultPath:String){
        // With a configured intent, the path and the segmentation tag travel as a DavinciResult
        // under "extra_output_result"; otherwise a dialog shows the path.
        EditorConfig.get()?.intent?.let { intent ->
            intent.putExtra(
                "extra_output_result",
                DavinciResult(
                    resultPath,
                    segmentFragment.getSegmentTag()
                )
            )
            startActivity(intent)
            if (EditorConfig.get()?.finishActivityWhenCompleted == true) {
                finish()
            }
        } ?: run {
            // Confirming calls super.onBackPressed, which skips this class's override and its exit
            // prompt; if no dialog is configured, nothing is shown.
            EditorConfig.getAlertDialog()?.let { dialog ->
                dialog.showDialog(
                    context = this,
                    message = getString(R.string.de_image_has_been_exported_please_check, resultPath),
                    positiveText = getString(R.string.de_confirm),
                    positiveClick = { _: DialogInterface, _: Int ->
                        super.onBackPressed()
                    },
                )
            }
        }
    }

    //显示抠图编辑结果
    private fun showEditResult(resultPath: String,tag:String) {//add as needed
        val fm = supportFragmentManager
        val ls = fm.fragments

        if (!ls.contains(editFragment)) {
            fm.beginTransaction()
                .add(R.id.content_layout, editFragment, "editor_fragment_tag")
                .commitAllowingStateLoss()
        }
        // showTab runs before showSegmentResult so the editor fragment is shown, with its panel
        // chosen, before it receives the result.
        runOnUiThread {
            segmentTabLayout.currentTab = targetTab
            showTab(targetTab)
            editFragment.showSegmentResult(resultPath,tag)
            segmentTabLayout.visibility = View.VISIBLE
        }
    }

    override fun showTextTab(){
        // Moves the strip and, through showTab, sets both currentTab and targetTab to 3.
        segmentTabLayout.currentTab = 3
        showTab(3)
    }

    override fun resetToSegment() {
        // showSegmentFragment sets currentTab to 0, so a later back press returns to targetTab.
        segmentTabLayout.currentTab = 0
        showSegmentFragment()
        segmentFragment.startSegment("1")
    }

    //裁剪tag改变
    override fun onSegmentTagChanged(tag:String){
        segmentFragment.updateTag(tag)
    }

    //裁剪输入改变
    override fun setSegmentInput(input:String?){
        this.segmentInput = input
    }

    private fun onTabSelected(position: Int){
        // Guards the array index; reporting is skipped for out-of-range positions, but the switch
        // still runs.
        if (tabStrArray.size > position) {
            StatisticsReporter.onEvent("DavinciMainTabClick", tabStrArray[position])
        }
        when(position) {
            0 -> {
                showSegmentFragment()
                // With no result yet, segmentation starts; with a result, the tips show only once
                // ever, because markFirstUseDone clears the flag.
                if (!segmentFragment.hasSegmentResult()){ //未抠图
                    segmentFragment.startSegment("1")
                }else{ //已经抠图且有选择结果
                    if (isFirstUseSegmentFragment()) {
                        markFirstUseDone()
                        segmentFragment.showFirstUseTips()
                    }
                }
            }
            1,2,3->{
                if(currentTab==0){
                    // Leaving the segmentation view needs canSwitchTab; the return skips the
                    // currentTab update below, so it stays 0.
                    if(segmentFragment.canSwitchTab()){
                        showTab(position)
                    }else{
                        return
                    }
                }else{
                    showTab(position)
                }
            }
        }

        // For positions 1 to 3, showTab has already stored the same value, so this only matters
        // for position 0.
        this.currentTab = position
    }


    //显示抠图编辑界面的各tab对应的fragment
    private fun showTab(position: Int) {
        val fm = supportFragmentManager.beginTransaction()
        if(segmentFragment.isAdded) fm.hide(segmentFragment)
        if (editFragment.isAdded) {
            fm.show(editFragment)
        } else {
            fm.add(R.id.content_layout, editFragment, "editor_fragment_tag")
                .show(editFragment)
        }
        fm.commitAllowingStateLoss()
        // Any other position only swaps the fragments and leaves the panels, targetTab and
        // currentTab unchanged.
        when (position) {
            1->{
                editFragment.showBackgroundPanel()
                targetTab = 1
                currentTab = 1
            }
            2->{
                editFragment.showStickerPanel()
                targetTab = 2
                currentTab = 2
            }
            3->{
                editFragment.showTextPanel()
                targetTab = 3
                currentTab = 3
            }
        }
    }
    private fun confirmExit() {
        // Without a configured dialog, back does nothing on tabs 1 to 3. Only the positive button
        // finishes the activity through super.onBackPressed, and no action is attached to the
        // negative one.
        EditorConfig.getAlertDialog()?.let { dialog ->
            dialog.showDialog(
                context = this,
                message = getString(R.string.de_are_you_sure_to_exit),
                positiveText = getString(R.string.de_yes),
                positiveClick = { _: DialogInterface, _: Int ->
                    super.onBackPressed()
                },
                negativeText = getString(R.string.de_no),
                negativeClick = null
            )
        }
    }

    private fun isFirstUseSegmentFragment(): Boolean {
        // This let runs on the activity itself; the preference defaults to true when it was never
        // written.
        return isFirstUseSegment ?: let {
            val r =
                getSharedPreferences("davinci", Context.MODE_PRIVATE)
                    .getBoolean("is_first_use_segment_fragment", true)
            isFirstUseSegment = r
            r
        }
    }

    private fun markFirstUseDone(){
        // The field is set first because apply writes asynchronously, so later checks in this
        // instance see false at once.
        isFirstUseSegment = false
        getSharedPreferences("davinci", Context.MODE_PRIVATE).edit()
            .putBoolean("is_first_use_segment_fragment", false).apply()
    }

    private fun showGuideIfFirstRun() {
        val sp = getSharedPreferences("davinci", Context.MODE_PRIVATE)
        val isFirstRun = sp.getBoolean("is_davinci_first_run", true)

        // The flag is cleared right after the guide is launched, so the guide opens only on the
        // first run.
        if (isFirstRun) {
            // 第一次启动时显示引导页
            DavinciGuideActivity.start(this)
            // 将状态标记为非首次启动
            sp.edit()
                .putBoolean("is_davinci_first_run", false)
                .apply()
        }
    }

}
