/*
 * Shows a template editor's effects panel: effect categories as tabs over a ViewPager, plus
 * buttons for play, auto cut, background music and adding a photo or video. Categories come from
 * the fragment-scoped TmEffectMainViewModel, and its response switches the view between loading,
 * empty, error and content states held in a MultiStatusView inflated from a ViewStub. Playback,
 * music, selection and picked-file state is shared with other screens through the activity-scoped
 * TemplateMakerViewModel, which onCreate must assign before any observer or click handler reads
 * it. Picker results return through onActivityResult, keyed by request codes 770 for music and 771
 * for media.
 */
package com.dralavo.templatemaker.ui.effectpanel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.widget.dialog.OptionDialog
import app.base.widget.dialog.OptionItem
import com.yy.bimodule.resourceselector.resource.ResourceSelector
import platform.core.util.toast.ToastHelper
import app.analytics.EventLogger
import com.ai.fly.biz.base.BizBaseFragment
import com.google.android.material.tabs.TabLayoutEx
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.ui.TemplateMakerViewModel
import com.dralavo.widget.MultiStatusView
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.yy.bi.videoeditor.mediapicker.MusicBean
import com.template.edit.videoeditor.media.UriResource
import com.template.edit.resourceselector.filter.FileTypeSelectableFilter
import java.io.File
import kotlinx.android.synthetic.main.fragment_tm_effect_main.*
import tv.athena.core.axis.Axis

/**
 * 特效主页面
 */
class TmEffectMainFragment : BizBaseFragment(), View.OnClickListener {

    private val rootLayoutId = R.layout.fragment_tm_effect_main

    /**
     * Scoped to this fragment, so category loading state is not shared with other screens, unlike
     * templateMakerViewModel.
     */
    private val tmEffectMainViewModel: TmEffectMainViewModel by lazy {
        ViewModelProviders.of(this).get(TmEffectMainViewModel::class.java)
    }

    /**
     * Assigned in initView; stays null before that, so the show methods inflate nothing if called
     * earlier.
     */
    private var statusViewStub : ViewStub? = null

    /**
     * Null until the first show call inflates the stub, then reused, because a ViewStub can be
     * inflated only once.
     */
    private var multiStatusView : MultiStatusView? = null

    /**
     * Bounds are set because TextView.setCompoundDrawables draws with the drawable's existing
     * bounds, and without them the icon would have zero size; lazy caches the first result, so if
     * lifecycleActivity is null on first access the icon stays null.
     */
    private val drawableAutoCutOn: Drawable? by lazy {
        val resources = lifecycleActivity?.resources
        val drawable =
            resources?.getDrawable(R.drawable.tm_ic_autocut_on)

        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable
    }

    private val drawableAutoCutOff: Drawable? by lazy {
        val resources = lifecycleActivity?.resources
        val drawable =
            resources?.getDrawable(R.drawable.tm_ic_autocut_off)

        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable
    }

    private lateinit var tmEffectMainPagerAdapter : TmEffectMainPagerAdapter

    private lateinit var templateMakerViewModel: TemplateMakerViewModel

    override fun getRootLayoutId(): Int {
        return rootLayoutId
    }


    override fun initData() {
        loadData()
    }

    /**
     * The observers below need tmEffectMainPagerAdapter from initView and templateMakerViewModel
     * from onCreate to be set already, or the lateinit reads throw.
     */
    override fun initListener() {
        effectPlayBtn.setOnClickListener(this)
        autoCutBtn.setOnClickListener(this)
        bgMusicBtn.setOnClickListener(this)
        addPhotoBtn.setOnClickListener(this)

        tabLayout.addOnTabSelectedListener(object : TabLayoutEx.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayoutEx.Tab?) {}

            override fun onTabSelected(tab: TabLayoutEx.Tab?) {
                tab?.also {
                    setTabSelected(it, true)
                }
            }

            override fun onTabUnselected(tab: TabLayoutEx.Tab?) {
                tab?.also {
                    setTabSelected(it, false)
                }
            }
        })
        // A null list counts as an error and an empty list as empty, but both only when no
        // categories are shown yet; for example, with 3 categories loaded, a later null response
        // leaves those 3 tabs in place.
        tmEffectMainViewModel.effectCateRsp.observe(this, Observer {
            it?.also {rsp ->
                if (rsp.data != null){
                    if ((rsp.data?.size ?: 0) > 0){
                        showContent()

                        tmEffectMainPagerAdapter.effectCateList = rsp.data ?: arrayListOf()
                        // Rebinds the tabs after each new list so their titles match the adapter's
                        // categories.
                        tabLayout.setupWithViewPager(contentViewPager, false)
                    }else if (tmEffectMainPagerAdapter.effectCateList.size == 0){
                        showEmpty()
                    }
                }else if (tmEffectMainPagerAdapter.effectCateList.size == 0){
                    showError()
                }
            }
        })

        // Turns to the page whose category type equals the changed item's effType; when none
        // matches, indexOfFirst gives -1 and the current page stays.
        templateMakerViewModel.effectItemChanged.observe(this, Observer { item ->
            item?.effType?.also { effType ->
                 val index = tmEffectMainPagerAdapter.effectCateList.indexOfFirst { categroryItem ->
                    effType == categroryItem.type
                }

                if (index != -1){
                    contentViewPager.currentItem = index
                }

            }
        })

        templateMakerViewModel.playing.observe(this, Observer {
            it?.also {
                if (it){
                    effectPlayBtn.setImageResource(R.drawable.tmp_ic_effect_pause)
                }else{
                    effectPlayBtn.setImageResource(R.drawable.tmp_ic_effect_play)
                }
            }
        })

        // A null music value shows the grey add-music icon, and any chosen track shows the orange
        // had-music icon, so deleting music in the options dialog resets the button through this
        // observer.
        templateMakerViewModel.music.observe(this, Observer {
            lifecycleActivity?.also { context->
                if (it == null){
                    val drawable = ContextCompat.getDrawable(context, R.drawable.tmp_ic_effect_add_music)
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    bgMusicBtn.setCompoundDrawables(drawable, null, null, null)
                    bgMusicBtn.setTextColor(Color.parseColor("#1C1C1C"))
                }else{
                    val drawable = ContextCompat.getDrawable(context, R.drawable.tmp_ic_effect_had_music)
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    bgMusicBtn.setCompoundDrawables(drawable, null, null, null)
                    bgMusicBtn.setTextColor(Color.parseColor("#FF6C1D"))
                }
            }
        })

        // true shows the on icon in orange and false the off icon in grey; a null value leaves the
        // button unchanged.
        templateMakerViewModel.initialized.observe(this, Observer {
            it?.also {
                if (it){
                    autoCutBtn.setCompoundDrawables(drawableAutoCutOn, null, null, null)
                    autoCutBtn.setTextColor(Color.parseColor("#FF6C1D"))
                }else{
                    autoCutBtn.setCompoundDrawables(drawableAutoCutOff, null, null, null)
                    autoCutBtn.setTextColor(Color.parseColor("#1C1C1C"))
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        statusViewStub = findViewById(R.id.contentStatusViewStub)
        tmEffectMainPagerAdapter = TmEffectMainPagerAdapter(childFragmentManager)
        contentViewPager.adapter = tmEffectMainPagerAdapter
    }

    /**
     * Called at start and again from the empty and error views' click listeners, so a tap on
     * either retries the category request.
     */
    private fun loadData(){
        showLoading()
        tmEffectMainViewModel.loadEffectCate()
    }

    /**
     * Inflates the stub even here so a later loading, empty or error call finds the same view
     * instance.
     */
    private fun showContent(){
        if (multiStatusView == null){
            multiStatusView = statusViewStub?.inflate() as MultiStatusView?
        }
        multiStatusView?.visibility = View.GONE
        tabLayout.visibility = View.VISIBLE
    }

    private fun showLoading(){
        if (multiStatusView == null){
            multiStatusView = statusViewStub?.inflate() as MultiStatusView?
        }

        multiStatusView?.also {
            // loading status
            it.setStatus(MultiStatusView.STATUS_LOADING)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * The click listener set here stays on the shared status view after later state changes, since
     * showContent and showLoading never remove it.
     */
    private fun showEmpty(){
        if (multiStatusView == null){
            multiStatusView = statusViewStub?.inflate() as MultiStatusView?
        }
        multiStatusView?.also {
            // empty status
            it.setStatus(MultiStatusView.STATUS_EMPTY)
            it.visibility = View.VISIBLE
        }

        tabLayout.visibility = View.GONE
        multiStatusView?.setOnClickListener {
            loadData()
        }
    }

    private fun showError(){
        if (multiStatusView == null){
            multiStatusView = statusViewStub?.inflate() as MultiStatusView?
        }
        multiStatusView?.also {
            // error status
            it.setStatus(MultiStatusView.STATUS_ERROR)
            it.visibility = View.VISIBLE
        }

        tabLayout.visibility = View.GONE
        multiStatusView?.setOnClickListener {
            loadData()
        }
    }

    /**
     * Selected tabs use bold text and unselected tabs normal text; a tab without a view or text
     * view is left alone.
     */
    private fun setTabSelected(tab: TabLayoutEx.Tab, isSelect : Boolean){
        if (isSelect) {
            tab.view?.also {
                it.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        } else {
            tab.view?.also {
                it.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * Both branches ignore results other than RESULT_OK; a cancelled picker changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 音乐选择
        if (resultCode == Activity.RESULT_OK && requestCode == 770) {
            if (data == null){
                return
            }
            var music: MusicBean? = null
            // music stays null when no IMediaPicker service is registered, and the path check
            // below then returns quietly.
            Axis.getService(IMediaPicker::class.java)?.also {
                music = it.parseMusicResult(requestCode, resultCode, data)
            }

            if (music?.path == null || music?.path?.isEmpty() == true){
                return
            }

            // A path that is set but names no existing regular file is reported by toast instead
            // of being stored.
            File(music!!.path).also {
                if (!it.exists() || !it.isFile) {
                    ToastHelper.show(R.string.tmp_music_path_error)
                    return
                }
            }

            // The track is stored only when it has a non-empty clipPath; otherwise the same path
            // error toast is shown.
            if (!TextUtils.isEmpty(music!!.clipPath)) {
                templateMakerViewModel.music.value = music
            } else {
                ToastHelper.show(R.string.tmp_music_path_error)
                return
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == 771){
            var media : UriResource? = null
            Axis.getService(IMediaPicker::class.java)?.also {
                media = it.parseImageResult(660, resultCode, data)
            }
            if (media == null || media?.uri == null || media?.uri?.path == null){
                return
            }


            // A resourceType of 2 passes through as 2, and any other value becomes 1, so
            // fileResult carries only these two types.
            val type: Int = if (media!!.resourceType == 2) {
                2
            } else {
                1
            }
            templateMakerViewModel.fileResult.value = Pair(File(media?.uri?.path), type)
        }
    }

    /**
     * Option ids come from the array index: 0 reopens the music picker, 1 clears the music, and 2,
     * cancel, only dismisses the dialog.
     */
    private fun showMusicOptionsDialog(){
        val items: MutableList<OptionItem>  = ArrayList()
        val values = arrayOf(getString(R.string.tmp_change_music), getString(R.string.tmp_delete_music), getString(R.string.cancel))

        for (i in 0 until values.size) {
            items.add(OptionItem(i, 0, values[i]))
        }

        val dialog = OptionDialog(lifecycleActivity )
        dialog.setOnItemClickListener(object : OptionDialog.OnItemClickListener{
            override fun onItemClick(source: OptionDialog, item: OptionItem, extra: Any?) {
                val id = item.id
                if (id == 0) {
                    EventLogger.getInstance().onEvent("TemplateEditChangeMusicClick")
                    startMusicPicker()
                }else if (id == 1){
                    EventLogger.getInstance().onEvent("TemplateEditDeleteMusicClick")
                    templateMakerViewModel.music.value = null
                }
                source.dismiss()
            }
        })
        // Errors from building or showing the dialog are printed rather than thrown, so the panel
        // keeps running without the dialog.
        try {
            dialog.setItems(items)
            dialog.setTextSize(16)
            dialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The request code given here returns to onActivityResult, which handles media results only
     * for 771.
     */
    fun startMediaPicker(fragment: Fragment?, requestCode: Int, mediaFormat : Array<String>, cropVideo : Boolean, minVideoDuration : Int, maxVideoDuration: Int, tips: String?) {
        val builder = ResourceSelector.from(fragment)
        builder.setMediaType(3)
        builder.setShowCamera(false)
        // 设置进入选择器的请求码
        builder.setRequestCode(requestCode)
        builder.setTitle(tips)
        // 时长区间 单位 毫秒
        builder.setDurationRange(minVideoDuration, maxVideoDuration)
        // 支持图片、视频格式
        builder.setSelectableFilters(FileTypeSelectableFilter(1, *mediaFormat))
        builder.start()
    }

    /**
     * Accepts only mp3 and aac files and uses request code 770, which onActivityResult treats as a
     * music result; the video duration is multiplied by 1000 before it is passed as the total
     * duration.
     */
    private fun startMusicPicker(){
        // 本地音乐选择器
        Axis.getService(IMediaPicker::class.java)?.also {
            val totalDuration = templateMakerViewModel.videoInfo.duration * 1000
            it.startMusicPickerForResult(this, totalDuration, arrayOf("mp3", "aac"), 770)
        }
    }

    /**
     * Each branch of interest reads templateMakerViewModel, so clicks before onCreate has assigned
     * it would throw.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.autoCutBtn->{
               // Only sets the event flag; the auto-cut icon itself changes through the
               // initialized observer.
               templateMakerViewModel.event.value = true
            }

            R.id.effectPlayBtn->{
                // Calls hideLoading when playing and showLoading otherwise; the play icon itself
                // follows the playing observer.
                if (templateMakerViewModel.isPlaying()){
                    templateMakerViewModel.hideLoading()
                }else{
                    templateMakerViewModel.showLoading()
                }
                EventLogger.getInstance().onEvent("TemplateEditVideoPlayClick")
            }

            R.id.bgMusicBtn->{
                // With music already chosen the user gets change or delete options; without it the
                // picker opens directly.
                if (templateMakerViewModel.music.value != null){
                    showMusicOptionsDialog()
                }else{
                    startMusicPicker()
                }
                EventLogger.getInstance().onEvent("TemplateEditAddMusicClick")
            }

            R.id.addPhotoBtn->{
                // The upper duration bound falls back to 30, giving 30000 milliseconds, when
                // videoInfo is null.
                val maxCount : Int = ((templateMakerViewModel.videoInfo?.duration ?: 30) * 1000)
                val tipsMusic = getString(R.string.tmp_add_one_photo_tips)
                startMediaPicker(this, 771, arrayOf("jpg", "jpeg", "png", "mp4"), true, 1000, maxCount, tipsMusic)
                EventLogger.getInstance().onEvent("TemplateEditAddMediaClick")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleActivity?.also {
            // Uses the activity as owner so this fragment shares one TemplateMakerViewModel with
            // other fragments of the same activity; if lifecycleActivity is null here, the
            // lateinit field stays unassigned.
            templateMakerViewModel = ViewModelProviders.of(it).get(TemplateMakerViewModel::class.java)
            tmEffectMainViewModel.observeSelectedEffect(templateMakerViewModel.selectedEffectItem)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        @JvmStatic
        fun newInstance() : TmEffectMainFragment{
            return TmEffectMainFragment()
        }
    }
}
