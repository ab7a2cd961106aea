/*
 * Shows one background video from a category and lets the user download it and build a template
 * from it. newInstance packs a category id and an IVideoData into the arguments, onCreate reads
 * them back and takes a VodPerformer from the hosting activity, and startPlayback attaches that
 * performer to this page's video view and plays the item. The make button checks storage
 * permission and asks the view model to download; the view model's status LiveData then drives a
 * progress dialog, analytics events and, on completion, a media picker. The picked file returns
 * through onActivityResult and is combined with the view model's current download pair into a
 * TemplateSessionConfig passed to TemplateLauncher.
 */
package com.dralavo.templatemaker.bgcategory.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.base.wup.VF.VideoBase
import com.ai.fly.commopt.PhpStatisticsService
import com.ai.fly.video.BaseSupportFragment
import material.component.MaterialComponentProvider as IVideoPerformer
import app.video.playback.VideoUrlSelector
import com.ai.fly.video.VideoService
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.storage.downloader.RequestException
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.bean.EffectConfig
import com.dralavo.templatemaker.bean.IVideoData
import com.dralavo.templatemaker.bean.TemplateSessionConfig
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.templatemaker.bgcategory.widget.TmpBgVideoView
import com.dralavo.templatemaker.TemplateLauncher
import com.dralavo.templatemaker.collection.TmpBgCollectionActivity
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.vod.ui.StandardVodView
import com.dralavo.vod.ui.VideoBufferLoadingView
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.template.edit.resourceselector.filter.FileTypeSelectableFilter
import com.yy.bimodule.resourceselector.resource.ResourceSelector
import com.dralavo.vod.PerformerCallbackAdapter as PlaybackCallback
import com.shared.player.VideoPlaybackMonitor
import sdk.player.vod.VodPerformer
import com.dralavo.commonutil.util.ToastHelper
import app.common.stat.log.event.EventLogger
import app.lib.image.ImageLoader
import tv.athena.core.axis.Axis
import kotlin.jvm.JvmStatic

/**
 * Acts as its own click listener, so onClick tells the three buttons apart by comparing the
 * clicked view with views looked up by id.
 */
class TmpBgCategoryDetailFragment : BaseSupportFragment(), View.OnClickListener {

    companion object FACTORY {

        private const val ARG_VIDEO_DATA = "video_data"
        private const val ARG_CATEGORY_ID = "category_id"
        /**
         * Sent to the media picker and matched again in onActivityResult to recognise the picker's
         * result.
         */
        const val MEDIA_VIDEO_TMP_BG_REQUEST_CODE = 661

        @JvmStatic
        fun newInstance(categoryId: String, videoData: IVideoData): TmpBgCategoryDetailFragment {
            // Values go into the arguments bundle so they outlive fragment recreation; onCreate
            // reads both keys back.
            val args = Bundle()
            args.putSerializable(ARG_VIDEO_DATA, videoData)
            args.putString(ARG_CATEGORY_ID, categoryId)
            val fragment = TmpBgCategoryDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts at 1 and rises by one each time the player reports a repeated play; the buffering
     * animation is shown only while it is still 1.
     */
    private var mRepeatCount = 1

    /**
     * Obtained from the hosting activity in onCreate; startPlayback attaches it to this fragment's
     * view, and onPause and onResume pause and resume it.
     */
    private var videoPerformer: VodPerformer? = null

    private var videoData: IVideoData? = null
    private var categoryId: String? = null

    /**
     * Created on first use and scoped to this fragment, so the status observed in initListener and
     * the download pair read in onActivityResult come from the same instance.
     */
    private val tmpBgCategoryDetailViewModel by lazy {
        ViewModelProviders.of(this).get(TmpBgCategoryDetailViewModel::class.java)
    }

    override fun loadData(savedInstanceState: Bundle?) {
        if (isHidden || videoData == null) {
            // 处于隐藏状态时 / 数据为空时，不添加封面
            return
        }

        // The cover comes from videoData's cover URL; with a null URL an empty ImageView is still
        // added.
        requireView().findViewById<StandardVodView>(R.id.videoView)?.apply {
            addCoverView(createCoverImageView(videoData?.cover()))
        }
    }

    override fun pausePlayback() {
        // The buffering animation is stopped first so it does not stay on screen while the player
        // is paused.
        stopBufferLoading()
        videoPerformer?.pause()
    }

    override fun startPlayback() {
        if (isHidden || videoData == null) {
            // 处于隐藏状态时 / 数据为空时 / 播放器为空时，不主动播放
            return
        }

        // Each call attaches the performer to this fragment's video view, registers a new playback
        // monitor whose callbacks drive the buffering animation and the repeat count, and then
        // plays the item; with no performer nothing happens.
        videoPerformer?.let { performer ->
            performer.attachToParent(requireView().findViewById<TmpBgVideoView>(R.id.videoView)!!.getTextureParent(), requireView().findViewById<TmpBgVideoView>(R.id.videoView)!!.layoutParams)
            performer.setVideoView(requireView().findViewById(R.id.videoView))
            performer.addPlaybackMonitor(VideoPlaybackMonitor(requireView().findViewById(R.id.videoView), object : PlaybackCallback() {
                override fun onBufferStart() {
                    // Only buffering during the first play shows the animation; once the video has
                    // looped, mRepeatCount is above 1 and later rebuffering stays silent.
                    if(mRepeatCount == 1) {
                        startBufferLoading()
                    }
                }

                override fun onBufferEnd() {
                    stopBufferLoading()
                }

                override fun onRepeatlyPlayVideo(videoDuration: Long, totalPlayedTime: Long, repeatlyPlayedCount: Long) {
                    super.onRepeatlyPlayVideo(videoDuration, totalPlayedTime, repeatlyPlayedCount)
                    mRepeatCount += 1
                }
            }))
            requireView().findViewById<TmpBgVideoView>(R.id.videoView)!!.setViewAction(performer)

            var videoUrl = videoData?.path()
            // When the performer already holds this URL, the view is told so before playVideo is
            // called again.
            if (null != videoUrl && videoUrl == performer.getCurrentUrl()) {
                requireView().findViewById<TmpBgVideoView>(R.id.videoView)!!.onChangeToSameUrl()
            }

            // A null or empty path skips both playback and the play event.
            if (!TextUtils.isEmpty(videoUrl)) {
                VideoUrlSelector.playVideo(performer, videoData?.path(), "", videoData?.playUrl())
                val temp: MutableMap<String, String> = HashMap()
                // A missing id or path is logged as an empty string rather than leaving the key
                // out.
                temp["bgVideoId"] =  (videoData?.id()?.toString() ?: "")
                temp["url"] =  (videoData?.path() ?: "")
                EventLogger.getInstance().logEvent("BgTmpDetailVideoPlay", "", temp)
            }
        }
    }

    /**
     * 创建图片控件
     */
    private fun createCoverImageView(thumbUrl: String?): ImageView {
        // The image fills the parent, is centred and cropped; when thumbUrl is null no load starts
        // and the view stays blank.
        val view = ImageView(lifecycleActivity)
        val coverParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        coverParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        view.layoutParams = coverParam
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        thumbUrl?.let {
            ImageLoader.with(this).load(view, it, R.drawable.default_cover_bg_no_corner)
        }
        return view
    }

    /**
     * Created by showProgressDialog, reused across downloads, and set back to null only when
     * dismissProgressDialog closes a dialog that was showing.
     */
    private var mProgressDialog: CommonProgressDialog? = null

    private fun checkPermissionAndSave(video: TmpBgVideo) {
        // Downloads at once when write permission is already granted; otherwise the download runs
        // from the grant callback, and a denial does nothing.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload(video)
        } else {
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                112,
                Runnable { startDownload(video) },
                Runnable { }
            )
        }
    }

    private fun startDownload(video: TmpBgVideo) {
        // The download service's save root is set to the .materialComponent cache folder before
        // the view model is asked to download; if that folder cannot be resolved, neither step
        // runs.
        AppCacheFileUtil.getCacheDir(".materialComponent")?.absolutePath?.let {
            Axis.getService(ComponentDownloadService::class.java)?.apply {
                setDefaultSaveRootPath(it)
            }

            tmpBgCategoryDetailViewModel.startDownload(video)
        }
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_tmp_bgvideo_item

    private fun stopBufferLoading() {
        view?.findViewById<VideoBufferLoadingView>(R.id.bufferLoadingView)?.endAnim()
    }

    private fun dismissProgressDialog() {
        mProgressDialog?.let {
            if (it.isShowing) {
                // Any exception from dismiss is ignored so closing the dialog cannot crash the
                // observer that calls this.
                try {
                    mProgressDialog?.dismiss()
                } catch (ignored: Exception) {

                }
                mProgressDialog = null
            }
        }
    }
    
    private fun updateProgress(progress: Int) {
        mProgressDialog?.let {
            // Updates are dropped while the dialog is hidden or the fragment is detached.
            if (!it.isShowing || lifecycleActivity == null || !isAdded) {
                return
            }
            // Progress never moves backwards: with the bar at 40, a late update of 35 leaves it at
            // 40.
            it.setProgress(it.getProgress().coerceAtLeast(progress))
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.makeBtn)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.shareIv)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.collectionIv)!!.setOnClickListener(this)

        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed.
        tmpBgCategoryDetailViewModel.getBgDownloadStatus().observe(this, object : Observer<ComponentResLoadStatus> {
            // Set when the start status arrives and used by the completion, failure and cancel
            // branches to compute elapsed seconds; it stays 0 if no start status was seen.
            var startTime = 0L
            override fun onChanged(resLoadStatus: ComponentResLoadStatus) {
                when (resLoadStatus.status) {
                    // 下载中
                    1 -> {
                       // The status progress is scaled by 100 and truncated, so 0.427 shows as 42.
                       updateProgress((resLoadStatus.progress*100).toInt())
                    }
                    // 开始下载
                    3 -> {
                        showProgressDialog()
                        // A small value is shown immediately; because updateProgress never lowers
                        // the bar, later updates below 5 leave it at 5.
                        updateProgress(5)
                        startTime = SystemClock.elapsedRealtime()
                    }
                    // 下载完成
                    0 -> {
                        dismissProgressDialog()
                        val video = tmpBgCategoryDetailViewModel.getCurrentDownloadPair()?.first
                        //上报下载成功
                        if (video != null) {
                            // Whole seconds, so a download of 800 ms gives 0 and this success
                            // event is not logged.
                            val consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                            if (consumeTime > 0) {
                                val map = mutableMapOf<String, String>()
                                map["bgId"] = video.getId().toString()
                                map["country"] = Axis.getService(CommonService::class.java)?.country.toString()
                                map["sourceFrom"] = "TmpBgCategoryDetail"
                                map["consumeTime"] = consumeTime.toString()
                                EventLogger.getInstance()
                                    .logEvent("BgDownloadSuccess", "content", map)
                            }
                        }
                        // The picker accepts jpg, png and mp4 files.
                        val mediaFormat = arrayOf("jpg", "png", "mp4")
                        val minFileDuration = 1000 // 最短时长1s
                        // The background's duration is treated as seconds and converted to
                        // milliseconds, e.g. 15 becomes 15000; 10 seconds is used when no video is
                        // known.
                        val maxFileDuration = (video?.getDuration() ?: 10) * 1000
                        val tips = getString(R.string.tmp_add_one_photo_tips)
                        // The result comes back to onActivityResult under
                        // MEDIA_VIDEO_TMP_BG_REQUEST_CODE.
                        openMediaPicker(this@TmpBgCategoryDetailFragment, MEDIA_VIDEO_TMP_BG_REQUEST_CODE, mediaFormat, true, minFileDuration, maxFileDuration, tips)
                    }
                    // 下载失败
                    2 -> {
                        dismissProgressDialog()
                        val video = tmpBgCategoryDetailViewModel.getCurrentDownloadPair()?.first
                        //上报下载失败
                        if (video != null) {
                            // Unlike the success branch, a failure is logged even when consumeTime
                            // is 0.
                            val consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                            val map = mutableMapOf<String, String>()
                            map["bgId"] = video.getId().toString()
                            map["country"] = Axis.getService(CommonService::class.java)?.country.toString()
                            map["sourceFrom"] = "TmpBgCategoryDetail"
                            map["consumeTime"] = consumeTime.toString()
                            EventLogger.getInstance()
                                .logEvent("BgDownloadFail", "content", map)
                        }
                        // Only a RequestException shows a toast: no network gets its own message
                        // and any other code a generic failure; other error types stay silent.
                        resLoadStatus.error?.let {
                            if (it is RequestException){
                                if (it.code == RequestException.CODE_ERROR_NO_NETWORK){
                                    ToastHelper.showError(R.string.str_null_network)
                                }else{
                                    ToastHelper.showError(R.string.str_app_download_fail)
                                }
                            }
                        }

                    }
                    // 取消下载
                    4 -> {
                        dismissProgressDialog()
                        val video = tmpBgCategoryDetailViewModel.getCurrentDownloadPair()?.first
                        //上报取消下载
                        if (video != null) {
                            val consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                            val map = mutableMapOf<String, String>()
                            map["bgId"] = video.getId().toString()
                            map["country"] = Axis.getService(CommonService::class.java)?.country.toString()
                            map["sourceFrom"] = "TmpBgCategoryDetail"
                            map["consumeTime"] = consumeTime.toString()
                            EventLogger.getInstance()
                                .logEvent("BgDownloadCancel", "content", map)
                        }
                       // The cancel toast is shown whether or not a current video is known.
                       ToastHelper.showInfo(R.string.str_app_cancel_down_material)
                    }
                }
            }
        })
    }

    private fun startBufferLoading() {
        view?.findViewById<VideoBufferLoadingView>(R.id.bufferLoadingView)?.startAnim()
    }

    fun openMediaPicker(fragment: Fragment?, requestCode: Int, mediaFormat: Array<String>, cropVideo: Boolean, minVideoDuration: Int, maxVideoDuration: Int, tips: String?) {
        // Single selection, limited to the given extensions and duration range in milliseconds,
        // started from the given fragment so the result reaches its onActivityResult.
        val config = ResourceSelector.from(fragment)
        config.setMediaType(3)
        config.setMultiSelect(false)
        config.setRequestCode(requestCode)
        config.setTitle(tips)
        config.setDurationRange(minVideoDuration, maxVideoDuration)
        config.setSelectableFilters(FileTypeSelectableFilter(1, *mediaFormat))
        config.start()
    }

    private fun reportMakeEffectClick() {
        val props = mutableMapOf<String, String>()
        // The nullable id is turned into text with toString, so a missing id is logged as the word
        // null.
        props["bgId"] = (videoData?.id()).toString()
        props["categoryId"] = (categoryId?:"")
        props["from"] = "bgVideoDetail"
        EventLogger.getInstance().logEvent("MakeTmpEffectClick", "", props)
        // The same event and properties go to both EventLogger and PhpStatisticsService.
        Axis.getService(PhpStatisticsService::class.java)?.onEvent("MakeTmpEffectClick", props)
    }

    private fun reportShareClick() {
        val props = mutableMapOf<String, String>()
        props["bgId"] = (videoData?.id()).toString()
        EventLogger.getInstance().logEvent("BgTmpDetailShareClick", "", props)
        Axis.getService(PhpStatisticsService::class.java)?.onEvent("BgTmpDetailShareClick", props)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            MEDIA_VIDEO_TMP_BG_REQUEST_CODE -> {
                val result = Axis.getService(IMediaPicker::class.java)?.parseImageResult(660, resultCode, data)
                if (result != null && result.uri != null && result.uri?.path != null) {
                    // The current download pair supplies the background (first) and the downloaded
                    // item (second) whose path seeds the session config; if the activity or either
                    // part is missing, nothing launches.
                    val tmpBgVideo = tmpBgCategoryDetailViewModel.getCurrentDownloadPair()?.first
                    val operation = tmpBgCategoryDetailViewModel.getCurrentDownloadPair()?.second
                    val context = lifecycleActivity
                    if (context != null && tmpBgVideo != null && operation != null) {
                        val builder = TemplateSessionConfig.Builder(tmpBgVideo.getId(), operation.getPath())
                        // A resource type of 2 is kept and every other value becomes 1 for the
                        // effect input.
                        val resourceType = if (result.resourceType == 2) 2 else 1
                        builder.addEffectConfig(EffectConfig.Builder().setInputPath(result.uri!!.path).setInputType(resourceType).build())
                        TemplateLauncher.launch(context, builder.build())

                    }

                }
            }
        }
    }

    override fun onClick(v: View?) {
       if(v == view?.findViewById<TextView>(R.id.makeBtn)) {
           // Only a TmpBgVideo can be downloaded, but the make click is reported either way.
           if (null != videoData && videoData is TmpBgVideo) {
                checkPermissionAndSave(videoData as TmpBgVideo)

            }
            reportMakeEffectClick()
        } else if (v == view?.findViewById<ImageView>(R.id.shareIv)) {
            reportShareClick()
            // The share payload is a MomentWrap with id 0 that carries only the video and cover
            // URLs.
            val info = MomentWrap()
            val content = VideoBase()
            info.lMomId = 0
            content.sVideoUrl = videoData?.path()
            content.sCoverUrl = videoData?.cover()
            info.tVideo = content
            Axis.getService(VideoService::class.java)
                ?.showVideoShareDialogFragment(fragmentManager, "", info)
        } else if (v == view?.findViewById<ImageView>(R.id.collectionIv)) {
            // The click event is logged first; the collection screen opens only when both the
            // activity and videoData are present.
            val props = mutableMapOf<String, String>()
            props["bgVideoId"] = (videoData?.id()).toString()
            EventLogger.getInstance().logEvent("BgTmpDetailCollectionClick", "", props)
            val context = lifecycleActivity
            videoData?.let {
                if (null != context) {
                    TmpBgCollectionActivity.start(context, categoryId, it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the activity is null or does not implement IVideoPerformer.
        videoPerformer = (lifecycleActivity as IVideoPerformer).provideComponent()
        videoData = arguments?.getSerializable(ARG_VIDEO_DATA) as IVideoData?
        categoryId = arguments?.getString(ARG_CATEGORY_ID)
    }

    override fun onPause() {
        super.onPause()
        // Unlike pausePlayback, this does not stop the buffering animation.
        videoPerformer?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoPerformer?.resume()
    }

    private fun showProgressDialog() {
        val activity = lifecycleActivity
        if (activity != null) {
            // An existing dialog is reused; it cannot be closed by touching outside it.
            if (mProgressDialog == null) {
                mProgressDialog = CommonProgressDialog(activity)
                mProgressDialog!!.setCanceledOnTouchOutside(false)
            }
            mProgressDialog?.setMessage(R.string.str_component_try_loading)
            // Reset to 0 so a second download does not start from the previous value, which
            // updateProgress would otherwise never lower.
            mProgressDialog?.setProgress(0)
            // Cancelling the dialog closes it and cancels the download in the view model.
            mProgressDialog?.setOnCancelListener {
                dismissProgressDialog()
                tmpBgCategoryDetailViewModel.cancelDownload()
            }
            mProgressDialog?.show()
        }
    }
}
