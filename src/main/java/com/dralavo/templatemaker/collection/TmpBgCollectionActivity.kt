/*
 * Shows a paginated two-column grid of moments for one background-video collection, and lets the
 * user download that background and then pick one photo or video to build a template session.
 * initData checks the collection from the intent and asks the view model for the first page. The
 * view model's moment LiveData flows into observeLoadResult, which uses nextId as the paging
 * cursor, and its download-status LiveData drives the progress dialog, the statistics reports and,
 * on success, the media picker. onActivityResult then turns the picked file plus the downloaded
 * task path into a TemplateSessionConfig, and also restores the list when the preview screen
 * returns it through ShareCacheUtil.
 */
package com.dralavo.templatemaker.collection

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.commopt.PhpStatisticsService
import com.ai.fly.utils.ShareCacheUtil
import com.ai.fly.video.VideoService
import com.ai.fly.view.AppToolbar
import com.template.list.widget.BaseRecyclerView
import com.template.util.recyclerview.GridItemDecoration
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.storage.downloader.RequestException
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.TemplateLauncher
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.EffectConfig
import com.dralavo.templatemaker.bean.IVideoData
import com.dralavo.templatemaker.bean.TemplateSessionConfig
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.widget.MultiStatusView
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.yy.bimodule.resourceselector.resource.ResourceSelector
import com.template.edit.resourceselector.filter.DurationSelectableFilter
import com.template.edit.resourceselector.filter.FileTypeSelectableFilter
import kotlin.math.max
import tv.athena.core.axis.Axis

class TmpBgCollectionActivity : BizBaseActivity() {


    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same view model
     * instance, and its LiveData, outlives a configuration change; created only on first access.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[TmpBgCollectionViewModel::class.java] }
    private var adapter: TmpBgCollectionAdapter? = null
    private var statusView: MultiStatusView? = null

    /**
     * Paging cursor sent with every request: 0 means the first page, and any value the server
     * returns replaces it. For example, a first page with lNextId 57 makes the next load-more send
     * 57, and a negative value ends paging.
     */
    private var nextId: Long = 0
    private var categoryId: String? = null
    /**
     * Must have an id above 0 or the activity finishes at once; the make button only acts when
     * this is a TmpBgVideo.
     */
    private var videoData: IVideoData? = null

    companion object {

        /**
         * Request code for the resource selector; onActivityResult only builds a template session
         * for results carrying this code.
         */
        private const val PICK_MEDIA_REQ = 662

        @JvmStatic
        fun start(context: Context, categoryId: String?, collection: IVideoData) {
            context.startActivity(
                Intent(context, TmpBgCollectionActivity::class.java).apply {
                    putExtra("collection_title", collection)
                    putExtra("category_id", categoryId)
                }
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tmpbg_collection
    }

    /**
     * A missing collection maps to id -1 through the elvis fallback, so both null data and
     * non-positive ids show a toast and finish; the return keeps the toolbar setup and first
     * request from running.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        categoryId = intent.getStringExtra("category_id")
        videoData = intent.getSerializableExtra("collection_title") as IVideoData?
        if ((videoData?.id() ?: -1L) <= 0L) {
            ToastUtil.showMessage("collection Id error")
            finish()
            return
        }
        findViewById<AppToolbar>(R.id.toolbarView)!!.title = videoData?.title()
        showLoadingView()
        // nextId is still 0 here, so this response is handled as a first page.
        requestMoments()
    }

    override fun initListener() {
        // Uses adapter?, so these listeners are only attached if initView has already created the
        // adapter. The preview receives the full current list, the tapped moment id, the
        // collection id and the cursor, so it can keep paging; its result comes back through
        // handleShareResult.
        adapter?.setOnItemClickListener { _, _, position ->
            val moment = adapter?.getItem(position)
            if (moment != null) {
                Axis.getService(VideoService::class.java)
                    ?.startVideoPreviewActivity(
                        this,
                        adapter?.data,
                        adapter?.getItem(position)?.lMomId ?: 0,
                        videoData?.id() ?: 0L,
                        "source_from_custom_tmp",
                        "enter_from_tmp_collection_List",
                        nextId
                    )
            }
        }
        // The click is reported right after the permission check starts, whether or not permission
        // is granted or the download succeeds.
        findViewById<ImageView>(R.id.makeBgIv)!!.setOnClickListener {
            (videoData as? TmpBgVideo)?.let {
                checkPermissionAndDownload(it)
                reportMakeClick()
            }
        }
        // Resetting the cursor to 0 makes observeLoadResult treat the response as a first page, so
        // setNewData replaces the old list instead of appending.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            nextId = 0
            showLoadingView()
            requestMoments()
        }
        adapter?.setOnLoadMoreListener({
            requestMoments()
        }, findViewById(R.id.contentRecyclerView))

        observeLoadResult()
        viewModel.getResLoadStatus().observe(this, object : Observer<ComponentResLoadStatus> {
            // Per-observer start time, set when status 3 arrives; durations below divide by 1000
            // with integer division, so 4500 ms elapsed reports 4.
            private var startTime = 0L

            override fun onChanged(statusResult: ComponentResLoadStatus) {
                when (statusResult.status) {
                    // download failed
                    2 -> {
                        dismissProgressDialog()
                        val bgVideo = viewModel.getCurrentTask()?.first
                        if (bgVideo != null) {
                            val duration = (SystemClock.elapsedRealtime() - startTime) / 1000
                            reportBgDownloadFail(bgVideo, duration)
                        }
                        (statusResult.error as? RequestException)?.let {
                            if (it.code == RequestException.CODE_ERROR_NO_NETWORK) {
                                ToastUtil.showError(R.string.str_null_network)
                            } else {
                                ToastUtil.showError(R.string.str_app_download_fail)
                            }

                        }
                    }
                    // download cancelled
                    4 -> {
                        dismissProgressDialog()
                        val bgVideo = viewModel.getCurrentTask()?.first
                        if (bgVideo != null) {
                            val duration = (SystemClock.elapsedRealtime() - startTime) / 1000
                            reportBgDownloadCancel(bgVideo, duration)
                        }
                        ToastUtil.showMessage(R.string.str_app_cancel_down_material)

                    }
                    // download started
                    3 -> {
                        showProgressDialog()
                        // Starts the bar at 5, and because updateProgress never lowers the value,
                        // progress events under 5% leave it there; status 1 events scale the 0..1
                        // progress fraction, so 0.42 becomes 42.
                        updateProgress(5)
                        startTime = SystemClock.elapsedRealtime()
                    }
                    // download progress
                    1 -> updateProgress((statusResult.progress * 100).toInt())
                    // download succeeded
                    0 -> {
                        dismissProgressDialog()
                        val bgVideo = viewModel.getCurrentTask()?.first
                        if (bgVideo != null) {
                            val duration = (SystemClock.elapsedRealtime() - startTime) / 1000
                            // Downloads shorter than one second give a duration of 0 and are not
                            // reported as successes.
                            if (duration > 0) {
                                reportBgDownloadSuccess(bgVideo, duration)
                            }
                        }
                        // Picker limits run from 1000 up to the background's own duration, or
                        // 301000 when no current task exists.
                        pickMedia(
                            this@TmpBgCollectionActivity,
                            PICK_MEDIA_REQ,
                            arrayOf("jpg", "jpeg", "png", "mp4"),
                            true,
                            1000,
                            bgVideo?.duration ?: 301000,
                            getString(R.string.tmp_add_one_photo_tips)
                        )
                    }
                    else -> {
                    }
                }

            }

        })
    }

    /**
     * Builds a two-column grid with 2 dp spacing on every edge, and keeps the adapter in the field
     * that every other method reaches through adapter?.
     */
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        val itemDecoration = GridItemDecoration(DimensionUtil.dpToPx(2f), 0)
        itemDecoration.setIncludeEdge(true)
        findViewById<BaseRecyclerView>(R.id.contentRecyclerView)!!.apply {
            addItemDecoration(itemDecoration)
            layoutManager = GridLayoutManager(this@TmpBgCollectionActivity, 2)
            adapter = TmpBgCollectionAdapter(this@TmpBgCollectionActivity).also {
                this@TmpBgCollectionActivity.adapter = it
            }
        }
        val toolbar = findViewById<AppToolbar>(R.id.toolbarView)!!
        initToolbar(toolbar)
    }

    /**
     * Does nothing when no dialog is showing or the activity is finishing, and keeps the larger of
     * the current and new values: current 40 and new 30 stays at 40.
     */
    private fun updateProgress(newProgress: Int) {
        if (progressDialog?.isShowing == true && !isFinishing) {
            progressDialog?.setProgress(max(progressDialog?.getProgress() ?: 0, newProgress))
        }
    }

    /**
     * Every response, success or not, hides the loading view and stops the pull-to-refresh spinner
     * before the result is sorted into first-page or load-more handling by whether nextId is still
     * 0.
     */
    private fun observeLoadResult() {
        viewModel.getCompositeMomLiveData().observe(this, Observer {
            hideLoadingView()
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = false
            it?.let {
                if (it.code >= 0) {
                    val momentWraps: List<MomentWrap>? = it.data?.vMomWrap
                    // 是否首次加载数据成功
                    val isLoadFirstSuccess = nextId == 0L
                    if (isLoadFirstSuccess) {
                        // An empty first page only shows the empty status when the list has
                        // nothing yet; if a refresh comes back empty, the old items stay visible.
                        if (momentWraps.isNullOrEmpty()) {
                            val notHaveCurrentData =
                                adapter?.data.isNullOrEmpty()
                            if (notHaveCurrentData) {
                                adapter?.loadMoreEnd(true)
                                showStatusView(true, true)
                            } else {
                                adapter?.loadMoreComplete()
                            }
                        } else {
                            showStatusView(false)
                            adapter?.setNewData(momentWraps)
                            adapter?.loadMoreComplete()
                            // A missing lNextId keeps the current cursor; a negative one marks the
                            // end so no further load-more fires.
                            nextId = it.data?.lNextId ?: nextId
                            if (nextId < 0) {
                                adapter?.loadMoreEnd()
                            }
                        }
                    } else {
                        // load more success
                        if (momentWraps.isNullOrEmpty()) {
                            // An empty later page still advances the cursor, and paging continues
                            // as long as the new cursor is not negative.
                            nextId = it.data?.lNextId ?: nextId
                            if (nextId < 0) {
                                adapter?.loadMoreEnd()
                            } else {
                                adapter?.loadMoreComplete()
                            }
                        } else {
                            adapter?.addData(momentWraps)
                            adapter?.loadMoreComplete()
                            nextId = it.data?.lNextId ?: nextId
                            if (nextId < 0) {
                                adapter?.loadMoreEnd()
                            }
                        }
                    }
                } else {
                    // 是否首次加载数据失败
                    val isLoadFirstFailed = nextId == 0L
                    // A failed first load with nothing on screen shows the error state; with items
                    // already shown, the list is kept and only the load-more footer is reset.
                    if (isLoadFirstFailed) {
                        val notHaveCurrentData =
                            adapter?.data.isNullOrEmpty()
                        if (notHaveCurrentData) {
                            adapter?.loadMoreEnd(true)
                            showStatusView(true, false)
                        } else {
                            adapter?.loadMoreComplete()
                        }
                    } else {
                        // A failed later page hides any status view and puts the adapter in its
                        // load-more-failed state.
                        showStatusView(false)
                        adapter?.loadMoreFail()
                    }
                }
                // Returning Unit makes the let block non-null, so the elvis branch below runs only
                // when the response itself is null.
                Unit
            } ?: also {
                // 是否首次加载数据失败
                val isLoadFirstFailed = nextId == 0L
                if (isLoadFirstFailed) {
                    val notHaveCurrentData =
                        adapter?.data.isNullOrEmpty()
                    if (notHaveCurrentData) {
                        adapter?.loadMoreEnd(true)
                        showStatusView(true)
                    } else {
                        adapter?.loadMoreComplete()
                    }
                } else {
                    showStatusView(false)
                    adapter?.loadMoreFail()
                }
            }
        })
    }

    /**
     * Silently skips the request when no collection is set; the cursor sent is whatever nextId
     * holds at call time.
     */
    private fun requestMoments() {
        videoData?.let {
            viewModel.requestCompositeMom(it.id(), nextId)
        }
    }

    /**
     * The ViewStub is inflated on the first call that needs the view and the result is cached in
     * statusView, because a ViewStub can only be inflated once. Tapping the status view switches
     * it to loading and retries with the current cursor.
     */
    private fun showStatusView(shouldShow: Boolean, isEmpty: Boolean = false) {
        if (!shouldShow) {
            statusView?.visibility = View.GONE
            return
        }
        if (statusView == null) {
            statusView = (findViewById<ViewStub>(R.id.multiStatusViewStub))!!.inflate() as MultiStatusView
            statusView?.setOnClickListener {
                // loading status
                statusView?.setStatus(MultiStatusView.STATUS_LOADING)
                requestMoments()
            }
        }
        statusView?.apply {
            setErrorText(R.string.app_load_failed)
            setEmptyText(R.string.app_empty_status)
            if (isEmpty) {
                // empty status
                setStatus(MultiStatusView.STATUS_EMPTY)
            } else {
                // error status
                setStatus(MultiStatusView.STATUS_ERROR)
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Built lazily and set back to null on dismiss, so each download start creates a fresh dialog.
     */
    private var progressDialog: CommonProgressDialog? = null

    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CommonProgressDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        progressDialog?.setMessage(R.string.str_component_try_loading)
        progressDialog?.setProgress(0)
        // Cancelling the dialog, for example with back, closes it and asks the view model to
        // cancel the running download.
        progressDialog?.setOnCancelListener {
            dismissProgressDialog()
            viewModel.cancelDownload()
        }
        progressDialog?.show()
    }

    /**
     * Only acts when the dialog is showing; an exception from dismiss is swallowed, and the field
     * is cleared either way in that case.
     */
    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            try {
                progressDialog?.dismiss()
            } catch (e: Exception) {

            }
            progressDialog = null
        }
    }

    private fun pickMedia(
        activity: Activity?,
        requestCode: Int,
        mediaFormat: Array<String>,
        shouldAddApply: Boolean,
        miniDuration: Int,
        maxDuration: Int,
        title: String?
    ) {
        // Single selection with the camera hidden, a duration range, a file-type filter for the
        // given extensions, and a duration filter using the same minimum.
        ResourceSelector.from(activity).setMediaType(
            3
        ).setMultiSelect(false).setRequestCode(requestCode).setTitle(title).setShowCamera(false).setDurationRange(
            miniDuration, maxDuration
        ).setSelectableFilters(
            FileTypeSelectableFilter(
                1,
                *mediaFormat
            ), DurationSelectableFilter(
                2, miniDuration.toLong()
            )
        ).start()

    }

    /**
     * All five checks must hold and the result must come from the custom-template source for this
     * same collection id; any other result is ignored, so it is safe to call for every activity
     * result.
     */
    private fun handleShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 66 && resultCode == Activity.RESULT_OK &&
            data != null && data.hasExtra("result_moment_list_share_id") &&
            data.hasExtra("result_source") && data.hasExtra("result_ext_next_id") &&
            data.hasExtra("result_ext_id")
        ) {
            val source = data.getStringExtra("result_source")
            val ext_id = data.getLongExtra("result_ext_id", -1)
            if (source == null || source != "source_from_custom_tmp") return
            if (videoData == null || videoData?.id() != ext_id) return

            val shareId = data.getStringExtra("result_moment_list_share_id")
            val curSelectedId = data.getLongExtra("result_cur_sel_id", -1L)
            val extNextId = data.getLongExtra("result_ext_next_id", -100L)
            // The shared list is read once and then removed from the cache; a missing entry falls
            // back to an empty list.
            val list = ShareCacheUtil.load(shareId) as ArrayList<MomentWrap>? ?: arrayListOf()
            ShareCacheUtil.remove(shareId)

            // 刷新数据
            adapter?.setNewData(list)
            // Takes over the cursor the preview reached, so load-more continues from where the
            // user stopped paging in the preview.
            nextId = extNextId
            if (nextId == -1L) {
                adapter?.loadMoreEnd()
            } else {
                adapter?.loadMoreComplete()
            }
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = false
            // 滚动到当前视频位置
            val index = findMomentIndex(list, curSelectedId)
            val contentRecyclerView = findViewById<BaseRecyclerView>(R.id.contentRecyclerView)!!
            contentRecyclerView.scrollToPosition(max(0, index))

        }
    }

    /**
     * Returns the position of the first moment with the given id, or -1 for a null or empty list
     * or when no moment matches.
     */
    private fun findMomentIndex(list: List<MomentWrap>?, momId: Long): Int {
        return if (list.isNullOrEmpty())
            -1
        else
            list.indexOfFirst {
                momId == it.lMomId
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs first for every result; it filters out anything that is not a preview result on its
        // own.
        handleShareResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_MEDIA_REQ) {
                val uriResource = Axis.getService(IMediaPicker::class.java)
                    ?.parseImageResult(
                        660,
                        resultCode,
                        data
                    )
                // Requires a picked resource with a non-null uri and uri path; otherwise nothing
                // is launched.
                if (uriResource != null && uriResource.uri != null && uriResource.uri.path != null) {
                    // The current task pairs the background video with its download task; both
                    // must exist, since the session needs the video id and the downloaded file
                    // path.
                    val video = viewModel.getCurrentTask()?.first
                    val task = viewModel.getCurrentTask()?.second
                    if (video != null && task != null) {
                        val builder = TemplateSessionConfig.Builder(
                            video.id, task.getPath()
                        )
                        // A resource type of 2 is passed on as input type 2, and every other type
                        // becomes 1.
                        builder.addEffectConfig(
                            EffectConfig.Builder()
                                .setInputPath(uriResource.uri.path)
                                .setInputType(
                                    if (uriResource.resourceType == 2)
                                        2 else 1
                                )
                                .build()
                        )
                        TemplateLauncher.launch(this, builder.build())
                    }
                }
            }
        }
    }

    private fun checkPermissionAndDownload(video: TmpBgVideo) {
        // If the user denies the request, the empty denial callback means no download starts and
        // no message is shown.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadVideo(video)
        } else {
            requestPermission(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                111,
                {
                    downloadVideo(video)
                },
                {
                }
            )
        }
    }

    private fun downloadVideo(video: TmpBgVideo) {
        // The download service's save root is pointed at the cache folder before the download
        // starts; if no cache directory is available, no download starts and the user gets no
        // message.
        AppCacheFileUtil.getCacheDir(".materialComponent")?.let {
            val path = it.absolutePath
            Axis.getService(ComponentDownloadService::class.java)?.setDefaultSaveRootPath(path)
            viewModel.startDownload(video)
        }

    }

    /**
     * The three download reports send the same fields and differ only in event name; calling
     * toString on a null country gives the text "null".
     */
    private fun reportBgDownloadFail(video: TmpBgVideo, duration: Long) {
        val params = HashMap<String, String>()
        params["bgId"] = video.id.toString()
        params["country"] =
            Axis.getService(CommonService::class.java)?.country.toString()
        params["sourceFrom"] = "TmpBgCollection"
        params["consumeTime"] = duration.toString()
        StatisticsAgent.getInstance()
            .report("BgDownloadFail", "content", params)
    }

    private fun reportBgDownloadCancel(video: TmpBgVideo, duration: Long) {
        val params = HashMap<String, String>()
        params["bgId"] = video.id.toString()
        params["country"] =
            Axis.getService(CommonService::class.java)?.country.toString()
        params["sourceFrom"] = "TmpBgCollection"
        params["consumeTime"] = duration.toString()
        StatisticsAgent.getInstance()
            .report("BgDownloadCancel", "content", params)
    }

    private fun reportBgDownloadSuccess(video: TmpBgVideo, duration: Long) {
        val params = HashMap<String, String>()
        params["bgId"] = video.id.toString()
        params["country"] =
            Axis.getService(CommonService::class.java)?.country.toString()
        params["sourceFrom"] = "TmpBgCollection"
        params["consumeTime"] = duration.toString()
        StatisticsAgent.getInstance()
            .report("BgDownloadSuccess", "content", params)
    }

    /**
     * Sends the same parameters to two statistics services; a missing collection gives bgId "null"
     * and a missing category gives an empty string.
     */
    private fun reportMakeClick() {
        val params = HashMap<String, String>()
        params["bgId"] = videoData?.id().toString()
        params["categoryId"] = categoryId ?: ""
        params["from"] = "TmpBgCollection"
        StatisticsAgent.getInstance().report("MakeTmpEffectClick", "", params)
        Axis.getService(PhpStatisticsService::class.java)
            ?.onEvent("MakeTmpEffectClick", params)
    }

}
