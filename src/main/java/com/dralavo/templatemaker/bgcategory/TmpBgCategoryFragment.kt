/*
 * Shows one background-video category as a paged two-column grid and lets the user download a
 * video's template, pick a photo or clip, and open the template editor with it. Paging runs
 * through TmpBgViewModel: loadData requests the current page, and the videoList observer fills the
 * adapter and status view, correcting `page` and `hasMoreData`. A "make" click checks the storage
 * permission, sets the download root and starts the download in the view model. The loadStatus
 * observer drives the progress dialog and logs events, and on completion opens the media picker.
 * onActivityResult then combines the picked file with viewModel.getCurrentComponent() to launch
 * the editor.
 */
package com.dralavo.templatemaker.bgcategory

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.biz.base.LazyLoadDataFragment
import com.ai.fly.commopt.PhpStatisticsService
import com.ai.fly.view.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.storage.downloader.RequestException
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.EffectConfig
import com.dralavo.templatemaker.bean.TemplateSessionConfig
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.bgcategory.bean.TmpBgCategory
import com.dralavo.templatemaker.bgcategory.detail.TmpBgCategoryDetailActivity
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.templatemaker.utils.RvExposureScrollListener
import com.dralavo.widget.MultiStatusView
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.template.edit.resourceselector.filter.FileTypeSelectableFilter
import com.yy.bimodule.resourceselector.resource.ResourceSelector
import kotlinx.android.synthetic.main.fragment_tmp_bg_category.*
import lib.core.util.DimenUtil as DensityUtil
import com.dralavo.commonutil.util.ToastHelper
import app.common.stat.log.event.EventLogger
import framework.base.util.log.Logger
import com.dralavo.templatemaker.TemplateLauncher as TemplateEditorLauncher
import lib.core.template.exposure.ExposureHelper
import lib.core.template.exposure.VideoItemConverter
import sdk.player.item.VideoItem2
import lib.core.video.playlist.VideoPlaylistManager
import tv.athena.core.axis.Axis
import kotlin.jvm.JvmStatic

/**
 * Fragment whose fields (`page`, `hasMoreData`, `category`, the dialog and the exposure listener)
 * are shared by the observers and click handlers set up in initListener.
 */
class TmpBgCategoryFragment : LazyLoadDataFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: TmpBgCategory?): TmpBgCategoryFragment {
            return TmpBgCategoryFragment().also {
                it.arguments = Bundle().also { bd ->
                    bd.putParcelable("tmp_bg_category", category)
                }
            }
        }
    }

    /**
     * Created in initView; initMultiStatusView and every listener touch it, so they must run after
     * that assignment.
     */
    private lateinit var adapter: TmpBgCategoryAdapter

    /**
     * Scoped to this fragment, so each category tab keeps its own list and download state.
     */
    private val viewModel: TmpBgViewModel by lazy {
        ViewModelProviders.of(this).get(TmpBgViewModel::class.java)
    }

    private var category: TmpBgCategory? = null

    private var progressDialog: CommonProgressDialog? = null

    override fun getRootLayoutId(): Int = R.layout.fragment_tmp_bg_category

    private var multiStatusView: MultiStatusView? = null

    private var exposureScrollListener: RvExposureScrollListener? = null

    /**
     * One-based page to request next. Refresh and retry reset it to 1, load-more increments it
     * before requesting, and the list observer decrements it when a later page fails, so the next
     * load-more asks for the same page again.
     */
    private var page = 1

    /**
     * Handed to the detail screen so it knows whether it may keep paging.
     */
    private var hasMoreData = true

    private fun initMultiStatusView() {
        // Inflated without a parent and installed as the adapter's empty view, so it appears only
        // while the list has no items.
        multiStatusView = LayoutInflater.from(lifecycleActivity)
            .inflate(R.layout.include_multi_status_view, null) as MultiStatusView
        multiStatusView?.apply {
            setErrorText(R.string.app_load_material_info_failed)
            setEmptyText(R.string.app_empty_status)
            setStatus(MultiStatusView.STATUS_LOADING)
            adapter.setEmptyView(this)
        }
    }

    private fun dismissProgressDialog() {
        // Acts only on a showing dialog. A hidden one keeps its reference and is reused by
        // showProgressDialog, and any exception from dismiss is ignored so the reference is still
        // cleared.
        if (progressDialog?.isShowing == true) {
            try {
                progressDialog?.dismiss()
            } catch (e: Exception) {
            }
            progressDialog = null
        }
    }

    override fun initData() {
        category = arguments?.getParcelable("tmp_bg_category")

        multiStatusView?.setStatus(MultiStatusView.STATUS_LOADING)

        loadData()
    }

    override fun initListener() {
        setupExposureListener()

        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems()
                }
            }
        })

        multiStatusView?.setOnClickListener {
            page = 1
            multiStatusView?.setStatus(MultiStatusView.STATUS_LOADING)
            loadData()
        }

        // A null result counts as code -1. Example: page 3 fails, so `page` drops to 2 and the
        // adapter shows load-more failure; on page 1 the whole view switches to the error status
        // instead.
        viewModel.videoList.observe(viewLifecycleOwner, Observer {
            refreshLayout.isRefreshing = false
            val code: Int = it?.code ?: -1
            if (code < 0) {
                if (page == 1) {
                    multiStatusView?.setStatus(MultiStatusView.STATUS_ERROR)
                } else {
                    page--
                    adapter.loadMoreFail()
                }
            } else {
                if (it?.videoPage?.list == null) {
                    if (page == 1) {
                        multiStatusView?.setStatus(MultiStatusView.STATUS_EMPTY)
                    } else {
                        page--
                        adapter.loadMoreFail()
                    }
                } else {
                    it?.videoPage?.list?.let { list ->
                        if (page == 1) {
                            // New first-page data replaces the list, so exposure tracking starts
                            // over and the playlist is rebuilt from the fresh items.
                            exposureScrollListener?.reset()
                            adapter.setNewData(list)
                            reportVisibleItems()
                        } else {
                            adapter.addData(list)
                        }
                        adapter.loadMoreComplete()
                    }
                }

                // Runs for any non-negative code, even with a null list. Example: page 2 of
                // totalPageCount 5 gives true; page 5 gives false and ends load-more. A missing
                // total counts as 1, so page 1 is then the last.
                hasMoreData = page < (it?.videoPage?.totalPageCount ?: 1)
                if (!hasMoreData) {
                    adapter.loadMoreEnd()
                }
            }
        })

        // 单个模版数据加载状态
        viewModel.loadStatus.observe(viewLifecycleOwner, object : Observer<ComponentResLoadStatus> {
            // Set when the start status (3) arrives and read by the later statuses to log elapsed
            // seconds.
            private var startTime = 0L

            override fun onChanged(t: ComponentResLoadStatus) {
                when (t.status) {

                    3 -> {
                        //开始下载
                        showProgressDialog()
                        // The bar starts at 10, and updateProgress never lowers it, so an early
                        // progress of 0.05 (5) leaves it at 10.
                        updateProgress(10)

                        startTime = SystemClock.elapsedRealtime()
                    }

                    1 -> {
                        //下载中
                        updateProgress((100 * t.progress).toInt())
                    }

                    2 -> {
                        //下载失败
                        dismissProgressDialog()

                        val detail = viewModel.getCurrentComponent()?.first

                        detail?.let {
                            //下载传输：耗时（s）
                            val consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                            val map =
                                hashMapOf("bgId" to detail.id.toString(),
                                    "country" to Axis.getService(CommonService::class.java)?.country.toString(),
                                    "sourceFrom" to "TmpBgCategory",

                                    "consumeTime" to consumeTime.toString())
                            EventLogger.getInstance().logEvent("BgDownloadFail", "content", map)
                        }

                        val err = t.error

                        // Only a RequestException shows a toast, split into no-network and generic
                        // failure; other errors only close the dialog.
                        if (err is RequestException) {
                            if(err.code == RequestException.CODE_ERROR_NO_NETWORK) {
                                ToastHelper.showError(R.string.str_null_network)
                            } else {
                                ToastHelper.showError(R.string.str_app_download_fail)
                            }
                        }
                    }

                    4 -> {
                        //暂停下载
                        dismissProgressDialog()

                        val detail = viewModel.getCurrentComponent()?.first
                        detail?.let {
                            //下载传输：耗时（s）
                            val consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                            val map =
                                hashMapOf("bgId" to detail.id.toString(),
                                    "country" to Axis.getService(CommonService::class.java)?.country.toString(),
                                    "sourceFrom" to "TmpBgCategory",

                                    "consumeTime" to consumeTime.toString())
                            EventLogger.getInstance().logEvent("BgDownloadCancel", "content", map)
                        }

                        ToastHelper.showInfo(R.string.str_app_cancel_down_material)
                    }

                    0 -> {
                        //下载完成
                        dismissProgressDialog()

                        val detail = viewModel.getCurrentComponent()?.first
                        detail?.let {
                            //下载传输：耗时（s）
                            val consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000

                            // Downloads that finish within a second give 0 here and are not
                            // logged, e.g. 900 ms.
                            if (consumeTime > 0) {
                                val map =
                                    hashMapOf("bgId" to it.id.toString(),
                                        "country" to Axis.getService(CommonService::class.java)?.country.toString(),
                                        "sourceFrom" to "TmpBgCategory",

                                        "consumeTime" to consumeTime.toString())
                                EventLogger.getInstance().logEvent("BgDownloadSuccess", "content", map)
                            }
                        }

                        // Request code 660 is the one onActivityResult matches. The duration range
                        // is 1000 to detail.duration × 1000, or 10000 when the detail or its
                        // duration is null.
                        openMediaPicker(
                            this@TmpBgCategoryFragment,
                            660,
                            arrayOf("jpg", "jpeg", "png", "mp4"), true,
                            1000,
                            ((detail?.duration ?: 10) * 1000),
                            getString(R.string.tmp_add_one_photo_tips))
                    }
                }
            }
        })

        adapter.run {
            // makeTv logs the click and starts the download flow. coverIv opens the detail screen
            // with the loaded list, current page, clicked id and hasMoreData, so it can continue
            // from where this list stands.
            setOnItemChildClickListener { _, view, position ->
                val id = view?.id

                when (id) {
                    R.id.makeTv -> {
                        //开始制作

                        this.getItem(position)?.let {
                            reportMakeClick(it)

                            checkPermissionAndSave(it)
                        }
                    }

                    R.id.coverIv -> {
                        val m = HashMap<String, String?>()
                        m["bgVideoId"] = adapter.getItem(position)?.id()?.toString()
                        m["bgCategoryId"] = category?.type

                        EventLogger.getInstance().logEvent("BgTmpVideoCoverClick", "", m)

                        lifecycleActivity?.let {
                            TmpBgCategoryDetailActivity.start(
                                it,
                                category?.type,
                                adapter.data,
                                page,
                                adapter.data[position].id(),
                                hasMoreData
                            )
                        }
                    }
                }
            }

            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
            }

            // The page is raised before the request; the list observer lowers it again if that
            // page fails or comes back empty.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                page++
                loadData()
            }, null)
        }
    }

    private fun checkPermissionAndSave(video: TmpBgVideo) {
        // On denial the empty runnable means nothing happens and no download starts; 111 is the
        // permission request code.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveVideo(video)
        } else {
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                111,
                Runnable { saveVideo(video) },
                Runnable { })
        }
    }

    /**
     * If the cache directory cannot be resolved, nothing is downloaded. Otherwise the download
     * service's root path is set before starting, so the component lands under
     * ".materialComponent".
     */
    private fun saveVideo(video: TmpBgVideo) {
        //设置 存放materialComponent 的目录
        AppCacheFileUtil.getCacheDir(".materialComponent")?.absolutePath?.let { storeRootWorkPath ->
            //设置存放路径
            Axis.getService(ComponentDownloadService::class.java)?.setDefaultSaveRootPath(storeRootWorkPath)

            viewModel.run {
                startDownload(video)
            }
        }
    }

    /**
     * Comma-joins ids without a trailing separator: [5, 7, 9] gives "5,7,9", and an empty list
     * gives "".
     */
    private fun joinMomentIds(list: List<Long>): String {
        return StringBuffer().also { sb ->
            var first = true
            for (id in list) {
                if (first) first = false else sb.append(",")
                sb.append(id)
            }
        }.toString()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Adds 8 dp spacing between cells, also applied on the outer edges in both directions.
        GridItemDecoration(DensityUtil.dp2px(8f), 0).run {
            setHorizontalEdgeEnabled(true)
            setVerticalEdgeEnabled(true)

            contentRecyclerView.addItemDecoration(this)
        }

        contentRecyclerView.layoutManager = GridLayoutManager(lifecycleActivity, 2)

        // Must precede initMultiStatusView, which calls adapter.setEmptyView.
        adapter = TmpBgCategoryAdapter(lifecycleActivity)

        contentRecyclerView.adapter = adapter


        initMultiStatusView()
    }

    /**
     * Requests whatever `page` currently holds, so callers adjust `page` first.
     */
    private fun loadData() {
        viewModel.requestVideoList(category?.type, page)
    }

    private fun updateProgress(progress: Int) {
        progressDialog?.run {
            // Updates only while the dialog is showing and the fragment is attached; taking the
            // max keeps the bar from moving backwards.
            if (progressDialog!!.isShowing && lifecycleActivity != null && isAdded) {
                progressDialog!!.setProgress(Math.max(progressDialog!!.getProgress(), progress))
            }
        }
    }

    private fun showProgressDialog() {

        // Without an activity no dialog is shown, and later progress updates are then ignored.
        val activity = lifecycleActivity ?: return

        if (progressDialog == null) {
            progressDialog = CommonProgressDialog(activity)
            progressDialog?.setCanceledOnTouchOutside(false)
        }

        progressDialog?.setMessage(R.string.str_component_try_loading)

        // Resets a reused dialog to 0 before the caller sets the starting value.
        progressDialog?.setProgress(0)
        // Cancelling the dialog, e.g. with back, since outside touches are disabled, closes it and
        // cancels the download in the view model.
        progressDialog?.setOnCancelListener {
            dismissProgressDialog()
            viewModel.cancelDownload()
        }
        progressDialog?.show()

    }

    /**
     * Loads at most five items starting at the first visible one into the playlist, with autoplay
     * off. With 12 items and first = last = 0, end = min(12, 5) = 5, giving items 0–4. With 20
     * items, first 4 and last 9, end = min(20, min(9, 9)) = 9, giving items 4–8, since the last
     * index is exclusive. A first position of -1 skips the call.
     */
    private fun reportVisibleItems() {
        val firstVisibleItemPosition = contentRecyclerView.firstVisibleItemPosition()
        val lastVisibleItemPosition = contentRecyclerView.lastVisibleItemPosition()

        adapter.data?.let { data ->
            var end = data.size

            if (end > 0) {
                if (firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0) {
                    end = Math.min(end, 2 + 3)
                } else {
                    end = lastVisibleItemPosition
                }

                end = Math.min(data.size, Math.min(end, firstVisibleItemPosition + 5))
            }

            if (firstVisibleItemPosition != -1 && end != -1 && firstVisibleItemPosition < end) {
                val list: ArrayList<VideoItem2>? =
                    VideoItemConverter.convert(data.subList(firstVisibleItemPosition, end))
                if (list != null && list.size > 0) {
                    VideoPlaylistManager.getInstance().setAutoPlay(false)
                    VideoPlaylistManager.getInstance().setPlaylist(list)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful result for request 660, the picker opened after a completed
        // download.
        if (resultCode == Activity.RESULT_OK && requestCode == 660) {
            val res = Axis.getService(IMediaPicker::class.java)?.parseImageResult(660, resultCode, data)
            if (res?.uri != null && res.uri.path != null) {
                // With no current component the result is dropped; it supplies the detail id and
                // the config path for the session.
                val (detail, config) = viewModel.getCurrentComponent() ?: return
                lifecycleActivity?.let { activity ->
                    if (detail != null && config != null) {

                        // Resource type 2 is passed through as input type 2; any other type maps
                        // to 1.
                        val inputType = if (res.resourceType == 2) 2 else 1

                        val templateConfigBuilder =
                            TemplateSessionConfig.Builder(detail.id, config.getPath())
                        templateConfigBuilder.addEffectConfig(EffectConfig.Builder()
                            .setInputPath(res.uri.path)
                            .setInputType(inputType)
                            .build())

                        TemplateEditorLauncher.launch(activity, templateConfigBuilder.build())
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the listener created in initListener; a new one is added each time the view is
        // rebuilt.
        exposureScrollListener?.release()
    }

    private fun setupExposureListener() {
        // The helper gives the listener the grid's visible range and reports the list as empty
        // when the adapter has no data.
        exposureScrollListener = RvExposureScrollListener(object : ExposureHelper {
            override fun getFirstVisiblePosition(): Int {
                return contentRecyclerView.firstVisibleItemPosition()
            }

            override fun getLastVisiblePosition(): Int {
                return contentRecyclerView.lastVisibleItemPosition()
            }

            override fun isEmpty(): Boolean {
                return adapter.data?.isNullOrEmpty() ?: true
            }
        }).apply {
            contentRecyclerView.addOnScrollListener(this)
        }
        exposureScrollListener?.setOnExposureListener(object : RvExposureScrollListener.OnPositionsChangedListener {
            // Maps exposed positions to item ids, skipping positions with no item, and reports
            // them under the category type, or "" without a category.
            override fun onPositionsChanged(positions: MutableSet<Int>) {
                val ids = ArrayList<Long>()
                for (position in positions) {
                    val item = adapter.getItem(position)
                    if (item != null) {
                        ids.add(item.id)
                    }
                }

                reportExposure(ids, category?.type ?: "")
            }
        })
    }

    /**
     * Configures a ResourceSelector on the given fragment with the camera hidden, the given title,
     * the duration range and an extension filter. The result comes back through that fragment's
     * onActivityResult with `requestCode`.
     */
    fun openMediaPicker(
        fragment: Fragment?, requestCode: Int, mediaFormat: Array<String>, cropVideo: Boolean,
        minVideoDuration: Int, maxVideoDuration: Int, tips: String?
    ) {
        val selector = ResourceSelector.from(fragment)
        selector.setMediaType(3)
        selector.setShowCamera(false)
        selector.setRequestCode(requestCode)
        selector.setTitle(tips)
        selector.setDurationRange(minVideoDuration, maxVideoDuration)

        selector.setSelectableFilters(FileTypeSelectableFilter(1, *mediaFormat))
        selector.start()
    }

    private fun reportExposure(ids: List<Long>?, resId: String) {
        // Logs one event: v1 is the category type, v2 the comma-joined ids. A null or empty list
        // only writes a debug line.
        if (!ids.isNullOrEmpty()) {
            val kvSList = hashMapOf("v1" to resId, "v2" to joinMomentIds(ids))
            Logger.debug("statisticExposure:$kvSList")
            EventLogger.getInstance().logEvent("BgVideoListItemExposure", "", kvSList)
        } else {
            Logger.debug("statisticExposure:return")
        }
    }

    /**
     * Sends the same event name and map to EventLogger and, when that service is available, to
     * PhpStatisticsService.
     */
    private fun reportMakeClick(video: TmpBgVideo) {
        val m = HashMap<String, String>()
        m["bgId"] = "${video.id}"
        m["categoryId"] = category?.type ?: ""
        m["from"] = "bgVideoCover"

        EventLogger.getInstance().logEvent("MakeTmpEffectClick", "", m)
        Axis.getService(PhpStatisticsService::class.java)?.onEvent("MakeTmpEffectClick", m)
    }

}
