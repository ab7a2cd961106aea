/*
 * A single page of a vertical video feed: it shows one moment's video with like, comment, share,
 * download and "make the same" controls. The host activity supplies the shared player through
 * IVideoPerformerFetcher, and this page attaches its texture only while visible. It pauses the
 * player and reports watch time when the page is hidden. User actions go to a per-page
 * VideoPreviewItemViewModel. Its LiveData results drive counters, two progress dialogs, optimistic
 * like rollback and the template or material editor launch. An activity-scoped
 * VideoPreviewViewModel supplies the share guide, the WhatsApp helper and the entry-source values
 * that several pages share.
 */
package com.ai.fly.video.preview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ad.admob.GpAdIdConfig
import com.ai.fly.pay.inapp.ad.InterstitialAdManager
import com.ai.fly.base.service.ABTestService
import com.ai.fly.base.service.CommonService
import lib.common.base.util.stat.EventLogger as EncodeConfig
import com.ai.fly.base.stat.VideoStatisticHelper
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.login.LoginService
import com.ai.fly.material.edit.IProgressDialog
import com.ai.fly.material.edit.MaterialEditService
import com.ai.fly.user.UserService
import app.mediastore.CompactNumberUtils
import com.ai.fly.video.BaseSupportFragment
import com.ai.fly.video.IVideoPerformerFetcher
import com.ai.fly.video.R
import com.ai.fly.video.comment.VideoCommentBottomSheetDialogFragment
import app.video.playback.VideoUrlSelector
import com.ai.fly.video.preview.PreviewShareController as WhatsAppShareHelper
import com.ai.fly.video.preview.guide.GuideHelper as ShareGuideManager
import com.ai.fly.video.share.VideoShareBottomDialogFragment
import com.ai.fly.video.widget.LikeGestureMonitorLayout
import com.bi.basesdk.pojo.MaterialItem
import com.bi.basesdk.util.ScreenUtils
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.DimensionUtil as DensityUtil
import com.dralavo.commonutil.util.FastClickUtil
import com.dralavo.commonutil.util.ToastUtil as ToastHelper
import com.dralavo.commonutil.util.network.NetworkUtil as NetworkStateUtil
import lib.common.base.util.stat.EventLogger
import com.dralavo.imageloader.ImageLoader
import com.dralavo.log.Logger
import com.dralavo.storage.downloader.RequestException
import com.dralavo.templatemaker.TemplateService
import com.dralavo.templatemaker.bean.ComponentResLoadStatus
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.vod.PlayerInfoListener
import com.dralavo.vod.manager.VodPlayerManager
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.yy.bimodule.resourceselector.resource.ResourceSelector
import com.template.edit.resourceselector.filter.FileTypeSelectableFilter
import com.yy.mobile.util.ResolutionUtils
import kotlinx.android.synthetic.main.moment_preview_fragment.*
import tv.athena.core.axis.Axis

class VideoPreviewItemFragment : BaseSupportFragment(), View.OnClickListener {

    /**
     * The moment shown on this page. It is read from the arguments in onCreate and set again in
     * bindMomentWrap. Its iFavorNum and iOperate fields are changed in place when a like is
     * toggled or rolled back.
     */
    var mMomentWrap: MomentWrap? = null

    /**
     * Timestamp from SystemClock.elapsedRealtime taken when the page becomes visible.
     * onFragmentInvisible subtracts it to get the watch duration in seconds, then resets it to the
     * hide time.
     */
    private var videoVisibleTime: Long = 0

    /**
     * Activity-scoped view model obtained in onCreate, so every page of the same activity shares
     * one instance.
     */
    private lateinit var videoPreviewViewModel: VideoPreviewViewModel

    /**
     * Set only in updateWhatsAppShareVisibility when the AB value videoFlowTest is 1. It stays
     * null otherwise, so the animation start and stop calls do nothing.
     */
    private var whatsAppShareHelper: WhatsAppShareHelper? = null

    /**
     * The host activity when it implements IVideoPerformerFetcher, assigned in initView. While it
     * is null, visibility changes do not attach or start the player.
     */
    private var videoPerformerFetcher: IVideoPerformerFetcher? = null

    /**
     * Dialog for saving the video. It is created lazily once and reused, and dismissing it does
     * not clear the field.
     */
    private var mSaveProgressDialog: Dialog? = null

    /**
     * Player size computed once in initView from the video dimensions. It is reapplied each time
     * the page becomes visible and is used to size the cover image.
     */
    private var playerViewLayoutParams: RelativeLayout.LayoutParams? = null

    private var guideManager: ShareGuideManager? = null

    /**
     * Dialog for component downloads. Unlike the save dialog, dismissProgressDialog nulls it, so
     * each download creates a new dialog.
     */
    private var mProgressDialog: Dialog? = null

    /**
     * Scoped to this fragment, so each page keeps its own download, favor and counter state.
     */
    val mVideoPreviewItemViewModel: VideoPreviewItemViewModel by lazy {
        ViewModelProviders.of(this)[VideoPreviewItemViewModel::class.java]
    }

    /**
     * Entry-source key from the arguments, or "none" when none was passed. getEnterFromType maps
     * it to report values, and it is sent as sourceFrom in the make events.
     */
    var mEnterFrom: String = "none"

    override fun getRootLayoutId(): Int = R.layout.moment_preview_fragment

    /**
     * Counts play-throughs of the current video. It starts at 1 and onRepeatlyPlayVideo increments
     * it, so the buffering spinner only appears during the first loop.
     */
    private var mRepeatCount = 1

    /**
     * Reads the entry source and moment from the arguments written by newInstance and hands the
     * moment to the per-page view model. It then fetches the activity view model and its share
     * guide manager. These must exist before initView and the observers in initListener use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEnterFrom = arguments?.getString(KEY_ENTER_SOURCE) ?: mEnterFrom
        mMomentWrap = arguments?.getSerializable(KEY_MOMENT_WRAP) as MomentWrap
        mVideoPreviewItemViewModel.initMomentWrap(mMomentWrap)
        videoPreviewViewModel = ViewModelProviders.of(requireActivity())[VideoPreviewViewModel::class.java]
        guideManager = videoPreviewViewModel.getShareGuideManager()
    }

    override fun loadData(savedInstanceState: Bundle?) {
        bindMomentWrap(mMomentWrap)
    }

    /**
     * Runs when the page leaves the screen. The duration is truncated to whole seconds: visible at
     * 10000 ms and hidden at 25500 ms gives 15. The same page is then paused and its spinner and
     * WhatsApp animation stopped.
     */
    override fun onFragmentInvisible() {
        val timeNow = SystemClock.elapsedRealtime()
        val visibleDuration = (timeNow - videoVisibleTime) / 1000
        videoVisibleTime = timeNow
        reportPlayDuration(visibleDuration.toInt())
        hideBufferLoading()
        videoPerformerFetcher?.getVideoPerformer()?.pause()
        whatsAppShareHelper?.stopAnimation()
    }

    /**
     * Runs when the page comes on screen. Only when the activity supplies a player does it size
     * the player view, attach the shared texture and bind listeners for this moment.
     * loadPlayerVideo and the WhatsApp animation run either way and check for a player themselves.
     */
    override fun onFragmentVisible() {
        videoPerformerFetcher?.getVideoPerformer()?.let {
            videoVisibleTime = SystemClock.elapsedRealtime()
            reportPlayClick()
            vodPlayerView.setLayoutParams(playerViewLayoutParams)
            // A stored width below half the screen is treated as unusable and recomputed from the
            // video size. Non-positive dimensions fall back to 720 x 1080.
            if (vodPlayerView.getLayoutParams().width < DensityUtil.getScreenWidth() / 2) {
                val videoWidth =
                    mMomentWrap?.tVideo?.iWidth ?: DensityUtil.getScreenWidth()
                val videoHeight = mMomentWrap?.tVideo?.iHeight ?: DensityUtil.getScreenHeight()
                vodPlayerView.setLayoutParams(
                    createPlayerLayoutParams(
                        if (videoWidth > 0) videoWidth else 720,
                        if (videoHeight > 0) videoHeight else 1080
                    )
                )
            }
            // The texture fills the player view's texture parent and is centered, so the player
            // view's own size decides how the video is cropped or letterboxed.
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            it.attachTextureView(vodPlayerView.getTextureParent(), layoutParams)
            videoPerformerFetcher?.bindPlayListeners(mMomentWrap, vodPlayerView, object : PlayerInfoListener() {
                override fun onBufferEnd() {
                    hideBufferLoading()
                }

                // Buffering after the first loop shows no spinner, because mRepeatCount is above 1
                // by then.
                override fun onBufferStart() {
                    if (mRepeatCount == 1) {
                        showBufferLoading()
                    }
                }

                // Each progress tick lets the shared guide manager decide whether to show the
                // share guide on videoShareIv. isShow is true only when videoFlowTest is 0, which
                // is the group that has no WhatsApp entry.
                override fun onProgressUpdate(currentTime: Int, duration: Int) {
                    mMomentWrap?.let {
                        val isShow =
                            Axis.getService(ABTestService::class.java)?.curAbInfo?.videoFlowTest == 0
                        guideManager?.showShareGuide(
                            videoShareIv,
                            it.lMomId,
                            duration,
                            isShow
                        )
                    }
                    super.onProgressUpdate(currentTime, duration)
                }

                override fun onRepeatlyPlayVideo(
                    playTime: Long,
                    tarayTime: Long,
                    duration: Long
                ) {
                    super.onRepeatlyPlayVideo(playTime, tarayTime, duration)
                    mRepeatCount++
                }
            })
            // Hands the activity's player to the view as its viewAction, after the texture and
            // listeners are bound.
            vodPlayerView.viewAction = it
        }
        loadPlayerVideo()
        whatsAppShareIv.let {
            Logger.info("whs startAnimation 00 shareIv.hashCode:${it.hashCode()}")
            whatsAppShareHelper?.startAnimation(
                it, mMomentWrap, mEnterFrom
            )
        }
    }

    /**
     * Hides the heart view when its animation ends, so each like shows the heart once and then
     * removes it from layout.
     */
    private class FavorAnimationListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    }

    /**
     * Chooses between the WhatsApp share entry and the plain share counter based on the AB value
     * videoFlowTest. Only the value 1 shows the WhatsApp icon and count and creates the helper. A
     * missing service, a null AB info or any other value shows the plain counter.
     */
    private fun updateWhatsAppShareVisibility() {
        Axis.getService(ABTestService::class.java)?.let {
            val abInfo = it.curAbInfo
            if (abInfo != null && abInfo.videoFlowTest == 1) {
                // With no activity, the method returns here without changing either entry's
                // visibility, so the layout defaults stay in place.
                lifecycleActivity?.let { activity ->
                    //显示whatsApp分享入口
                    whatsAppShareIv.visibility = View.VISIBLE
                    whatsAppNumberTv.visibility = View.VISIBLE
                    shareNumberTv.visibility = View.GONE
                    whatsAppShareHelper = videoPreviewViewModel.createWhatsAppShareHelper(activity)
                }
                return
            }
        }
        //不显示whatsApp分享入口
        whatsAppShareIv.visibility = View.GONE
        whatsAppNumberTv.visibility = View.GONE
        shareNumberTv.visibility = View.VISIBLE
    }

    /**
     * Runs before the listeners and data are bound. It picks up the player fetcher from the
     * activity and computes the player size from the video's dimensions.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (lifecycleActivity is IVideoPerformerFetcher) {
            videoPerformerFetcher = lifecycleActivity as IVideoPerformerFetcher
        }
        // takeIf turns a 0 width or height into null, and so does a missing video or field. The
        // elvis operator then substitutes the screen size.
        val videoWidth = mMomentWrap?.tVideo?.iWidth.takeIf { it != 0 } ?: DensityUtil.getScreenWidth()
        val videoHeight = mMomentWrap?.tVideo?.iHeight.takeIf { it != 0 } ?: DensityUtil.getScreenHeight()
        playerViewLayoutParams = createPlayerLayoutParams(videoWidth, videoHeight)
        updateWhatsAppShareVisibility()
    }

    /**
     * Routes every tappable control to onClick and maps a double tap on the player to a like. It
     * then registers the observers that turn view-model results into UI. They observe with this
     * fragment as owner, so updates stop when the page is destroyed.
     */
    override fun initListener() {
        videoShareIv.setOnClickListener(this)
        commentIv.setOnClickListener(this)
        userAvatarCiv.setOnClickListener(this)
        downloadIv.setOnClickListener(this)
        favorIv.setOnClickListener(this)
        commentIv.setOnClickListener(this)
        addCommentRl.setOnClickListener(this)
        videoShareIv.setOnClickListener(this)
        videoMakeRL.setOnClickListener(this)

        vodPlayerView.setLickClickListener(object : LikeGestureMonitorLayout.LikeClickListener {
            override fun onSingleClick() {

            }

            // A double tap only ever likes, through favorOnly = true. If the moment is already
            // liked, toggleFavor just replays the heart. A logged-out user is sent to login
            // instead.
            override fun onDoubleClick() {
                if (mVideoPreviewItemViewModel.isLogin()) {
                    toggleFavor(true)
                } else {
                    Axis.getService(LoginService::class.java)?.gotoLogin(
                        lifecycleActivity,
                        "videoPreview"
                    )
                }
            }

            override fun onLongPress(): Boolean = false
        })

        // Results for other moments are ignored by comparing momId. A status of 0 with isFavor
        // reports the like. A status of 1 undoes the optimistic change from toggleFavor.
        mVideoPreviewItemViewModel.favorResult.observe(this, Observer {
            if (mMomentWrap != null && it.momId == mMomentWrap?.lMomId) {
                val momentWrap = mMomentWrap ?: return@Observer

                when (it?.status) {
                    // 成功
                    0 -> {
                        if (it.isFavor) {
                            reportLikeSuccess()
                        }
                    }
                    // 失败
                    1 -> {
                        // 失败需要回滚UI和数据
                        if (it.isFavor) {
                            // Rollback example: a like took the count from 10 to 11. On failure it
                            // drops back to 10 and the icon returns to unliked. An unlike failure
                            // adds the count back the same way.
                            ToastHelper.showError(R.string.str_like_fail)
                            if (momentWrap.iFavorNum > 0) {
                                momentWrap.iFavorNum -= 1
                            }
                        } else {
                            ToastHelper.showError(R.string.str_dislike_fail)
                            momentWrap.iFavorNum += 1
                        }
                        updateFavorNumber(momentWrap.iFavorNum)
                        applyFavorState(!(it.isFavor))
                    }
                }
            }
        })

        // Drives the save dialog. Status 3 opens it at 0 and status 1 updates it. Status 0 closes
        // it and passes the file in reason on to the view model. Status 2 closes it and shows the
        // error message, or a generic retry text when the error has none.
        mVideoPreviewItemViewModel.downloadStatus.observe(this, Observer {
            when (it?.status) {
                2 -> {
                    dismissSaveProgressDialog()
                    ToastHelper.showErrorMessage(
                        it.error?.message
                            ?: getString(R.string.str_video_download_fail_please_retry)
                    )
                }
                1 -> {
                    // progress is a fraction, so 0.42 is shown as 42.
                    onUpdateSaveProgressDialog((it.progress * 100).toInt())
                }
                0 -> {
                    dismissSaveProgressDialog()
                    it.reason?.let { file ->
                        mVideoPreviewItemViewModel.onVideoDownloaded(
                            file, mEnterFrom
                        )
                    }
                }
                3 -> {
                    showSaveProgress()
                }
                else -> {

                }
            }
        })
        mVideoPreviewItemViewModel.operateStatus.observe(this, Observer { })
        // The share count updates both the plain and the WhatsApp counter, because either may be
        // visible depending on the AB group.
        mVideoPreviewItemViewModel.shareCount.observe(this, Observer {
            if (it != null) {
                shareNumberTv.text = CompactNumberUtils.formatCount(it)
                whatsAppNumberTv.text = CompactNumberUtils.formatCount(it)
            }
        })
        mVideoPreviewItemViewModel.downloadCount.observe(this, Observer {
            if (it != null) {
                downloadNumberTv.text = CompactNumberUtils.formatCount(it)
            }
        })
        mVideoPreviewItemViewModel.commentCount.observe(this, Observer {
            if (it != null) {
                commentNumberTv.text = CompactNumberUtils.formatCount(it)
            }
        })

        // Answers loadMaterial, which the click on videoMakeRL calls for iType 5. Statuses 0 and 2
        // both open the material editor when data is a MaterialItem and otherwise toast the
        // reason. Any other status just hides the loading view.
        mVideoPreviewItemViewModel.materialLoadStatus.observe(this, Observer {
            when (it.status) {
                0, 2 -> {
                    hideLoadingView()
                    val isStart = it.data is MaterialItem
                    if (isStart) {
                        Axis.getService(MaterialEditService::class.java)?.run {
                            start(
                                context, it.data as MaterialItem
                            )
                        }
                    } else {
                        ToastUtil.show(it.reason)
                    }
                }
                else -> {
                    hideLoadingView()
                }
            }
        })
        // An anonymous object is used instead of a lambda so that downloadStartTime survives from
        // the start status to the end status. The end statuses use it to report elapsed seconds.
        mVideoPreviewItemViewModel.componentResLoadStatus.observe(this, object : Observer<ComponentResLoadStatus> {
            // Set when status 3 arrives. If an end status comes first, it is still 0 and the
            // reported time is the whole elapsedRealtime in seconds.
            private var downloadStartTime: Long = 0

            override fun onChanged(componentResLoadStatus: ComponentResLoadStatus?) {
                if (componentResLoadStatus != null) {
                    when (componentResLoadStatus.status) {
                        // Status 3 opens the dialog and shows 5 right away. updateDownloadProgress
                        // keeps the highest value, so early updates below 5 do not move the bar
                        // back.
                        3 -> {
                            showProgressDialog()
                            updateDownloadProgress(5)
                            downloadStartTime = SystemClock.elapsedRealtime()
                        }
                        1 -> {
                            val progress = (100 * componentResLoadStatus.progress).toInt()
                            updateDownloadProgress(progress)
                        }
                        2 -> {
                            // Status 2 logs ComponentMakeDownloadFail with the elapsed seconds,
                            // but only when the moment has a material id. A RequestException with
                            // code -10005 shows an extra toast before the general failure toast.
                            val downloadConsumeTime = (SystemClock.elapsedRealtime() - downloadStartTime) / 1000
                            dismissProgressDialog()
                            mMomentWrap?.sMaterialId?.let {
                                val hashMap = HashMap<String, String>()
                                hashMap["videoId"] = (mMomentWrap?.lMomId ?: 0).toString()
                                hashMap["country"] =
                                    Axis.getService(CommonService::class.java)?.country.toString()
                                hashMap["sourceFrom"] = mEnterFrom
                                hashMap["makeId"] = it
                                hashMap["consumeTime"] = downloadConsumeTime.toString()
                                EventLogger.getInstance().onEvent("ComponentMakeDownloadFail", "content", hashMap)
                            }
                            val error = componentResLoadStatus.error
                            if (error is RequestException) {
                                if (error.code == -10005) {
                                    ToastHelper.showError(R.string.str_null_network)
                                }
                            }
                            ToastHelper.showError(R.string.str_app_download_fail)
                        }
                        // Status 0 closes the dialog and checks the background video before doing
                        // anything else. An invalid background video stops the flow with a toast,
                        // and no success event is logged.
                        0 -> {
                            dismissProgressDialog()
                            val data = mVideoPreviewItemViewModel.getTemplateMakeData()?.first
                            if (mVideoPreviewItemViewModel.isBgVideoInvalid(data?.bgVideoInfo)) {
                                ToastHelper.showError(R.string.tmp_bg_video_invalid)
                                return
                            }
                            val downloadConsumeTime = (SystemClock.elapsedRealtime() - downloadStartTime) / 1000

                            // Downloads that finish in under one whole second give 0 here and are
                            // not logged as ComponentMakeDownloadSuccess.
                            if (downloadConsumeTime > 0) {
                                mMomentWrap?.sMaterialId?.let {
                                    val hashMap = HashMap<String, String>()
                                    hashMap["videoId"] = (mMomentWrap?.lMomId ?: 0).toString()
                                    hashMap["country"] =
                                        Axis.getService(CommonService::class.java)?.country.toString()
                                    hashMap["sourceFrom"] = mEnterFrom
                                    hashMap["makeId"] = it
                                    hashMap["consumeTime"] = downloadConsumeTime.toString()
                                    EventLogger.getInstance().onEvent("ComponentMakeDownloadSuccess", "content", hashMap)
                                }
                            }

                            // One picker slot is built per config entry of the template. effId 0
                            // needs an image (1). A positive effId whose effect item is missing
                            // also needs an image. An effect whose first input is image,
                            // segmentimage or headsegmentimage needs an image, and one whose first
                            // input is video needs a video (2). Other input types, effects with no
                            // inputs and negative effIds add no slot.
                            val inputType = mVideoPreviewItemViewModel.getTemplateMakeData()?.second
                            val typeList = mutableListOf<Int>()
                            data?.makeInfo?.config?.forEach {
                                if (it.effId == 0) {
                                    typeList.add(1)
                                } else if (it.effId > 0) {
                                    val effectItem = data?.effectItems?.get(
                                        it.effId
                                    )
                                    if (effectItem == null) {
                                        typeList.add(1)
                                    } else if (effectItem.inputList != null && effectItem.inputList?.isNotEmpty() == true) {
                                        val input = effectItem.inputList?.get(0)
                                        val type = input?.type
                                        when (type) {
                                            "image", "segmentimage", "headsegmentimage" ->
                                                typeList.add(1)
                                            "video" ->
                                                typeList.add(2)
                                        }
                                    }
                                }
                            }
                            // Example: configs with effIds 0, an image effect and a video effect
                            // give [1, 1, 2]. The picker then needs one to three items. The
                            // maximum video length is the background duration times 1000, or 30000
                            // when no duration is known.
                            if (typeList.size > 0) {
                                val duration = (data?.bgVideoInfo?.getDuration() ?: 30) * 1000
                                openMediaPicker(
                                    this@VideoPreviewItemFragment,
                                    880,
                                    arrayOf("jpg", "png", "mp4"),
                                    typeList.toIntArray(),
                                    multi = true,
                                    maxVideoCount = 4,
                                    minMultiCount = 1,
                                    maxMultiCount = typeList.size,
                                    cropVideo = true,
                                    minVideoDuration = 1000,
                                    maxVideoDuration = duration
                                )
                            } else {
                                // With no slot to fill, the template maker is launched directly
                                // with an empty selection list. This requires both the make data
                                // and the input type from the view model.
                                lifecycleActivity?.let {
                                    if (data != null && inputType != null) {
                                        Axis.getService(TemplateService::class.java)?.launchTemplateMakerWithSame(
                                            it,
                                            data,
                                            inputType,
                                            arrayListOf()
                                        )
                                    }
                                }
                            }
                        }
                        // Status 4 closes the dialog, logs ComponentMakeDownloadCancel with the
                        // elapsed seconds and shows a cancelled message.
                        4 -> {
                            dismissProgressDialog()
                            val downloadConsumeTime = (SystemClock.elapsedRealtime() - downloadStartTime) / 1000
                            mMomentWrap?.sMaterialId?.let {
                                val hashMap = HashMap<String, String>()
                                hashMap["videoId"] = (mMomentWrap?.lMomId ?: 0).toString()
                                hashMap["country"] =
                                    Axis.getService(CommonService::class.java)?.country.toString()
                                hashMap["sourceFrom"] = mEnterFrom
                                hashMap["makeId"] = it
                                hashMap["consumeTime"] = downloadConsumeTime.toString()
                                EventLogger.getInstance().onEvent("ComponentMakeDownloadCancel", "content", hashMap)
                            }
                            ToastHelper.showInfo(R.string.str_app_cancel_down_material)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Maps mEnterFrom to the v2 value of the play reports. enter_from_me, enter_from_favor and
     * enter_from_message all give "user". Any other key gives null, and then the reports leave out
     * both v2 and v4.
     */
    private fun getEnterFromType(): String? {
        var fromType: String? = null
        when {
            mEnterFrom == "enter_from_status" -> {
                fromType = "status"
            }
            mEnterFrom == "enter_from_category" -> {
                fromType = "mixed"
            }
            mEnterFrom == "enter_from_popular" -> {
                fromType = "video"
            }
            mEnterFrom == "enter_from_me" -> {
                fromType = "user"
            }
            mEnterFrom == "enter_from_favor" -> {
                fromType = "user"
            }
            mEnterFrom == "enter_from_message" -> {
                fromType = "user"
            }
            mEnterFrom == "enter_from_push" -> {
                fromType = "push"
            }
        }
        return fromType
    }

    /**
     * True for the three iType values that the videoMakeRL click handles (0, 4 and 5).
     * bindMomentWrap uses it to show the make row instead of the comment row.
     */
    private fun isMaterialVideo(): Boolean {
        val type = mMomentWrap?.iType
        return type == 0 || type == 4 || type == 5
    }

    /**
     * Screen height minus the navigation bar when the bar is shown. createPlayerLayoutParams uses
     * it as the height budget for the player.
     */
    private fun getAvailableHeight(): Int {
        var h = ScreenUtils.getInstance().getScreenHeight()
        if (com.ai.fly.utils.ScreenUtils.isNavBarShown()) {
            h -= ScreenUtils.getInstance().getNavigationBarHeight()
        }
        return h
    }

    /**
     * Writes the like state to the moment (iOperate 1 or 0) and to the icon. toggleFavor and the
     * rollback both rely on iOperate above 0 meaning liked.
     */
    private fun applyFavorState(favor: Boolean) {
        mMomentWrap?.apply {
            if (favor) {
                iOperate = 1
            } else {
                iOperate = 0
            }
        }
        favorIv.isActivated = favor
    }

    private fun updateFavorNumber(count: Int) {
        favorNumberTv.text = CompactNumberUtils.formatCount(count)
    }

    /**
     * Progress only moves forward: Math.max keeps the dialog's current value when a smaller one
     * arrives. Updates are skipped when the dialog is not showing or the fragment is detached.
     */
    private fun updateDownloadProgress(progress: Int) {
        mProgressDialog?.run {
            if (isShowing && lifecycleActivity != null && isAdded) {
                (this as? IProgressDialog)?.let {
                    it.setProgress(Math.max(it.getProgress(), progress))
                }
            }
        }
    }

    /**
     * Opens the save dialog. It is built at most once per fragment, but its progress is reset to 0
     * and its cancel listener attached again on every call. Cancelling closes it, shows a message
     * and cancels the video download in the view model.
     */
    private fun showSaveProgress() {
        if (lifecycleActivity == null) {
            return
        }
        if (mSaveProgressDialog == null) {
            mSaveProgressDialog = Axis.getService(MaterialEditService::class.java)?.createDownloadProgressDialog(
                lifecycleActivity,
                GpAdIdConfig.getAdmobIds()?.videoPreviewDownloadAdId
            )
            mSaveProgressDialog?.setCanceledOnTouchOutside(false)
        }

        (mSaveProgressDialog as? IProgressDialog)?.setProgress(0)

        mSaveProgressDialog?.setOnCancelListener {
            dismissSaveProgressDialog()
            ToastHelper.showInfo(R.string.str_app_cancel_generate)
            mVideoPreviewItemViewModel.cancelDownloadVideo()
        }
        mSaveProgressDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Opens the comment sheet for this moment. Logged-out users go to login first. A missing,
     * finishing or destroyed activity makes the call do nothing.
     */
    private fun showCommentDialog() {
        if (!mVideoPreviewItemViewModel.isLogin()) {
            Axis.getService(LoginService::class.java)?.gotoLogin(
                lifecycleActivity,
                "videoPreview"
            )
            return
        }
        var activity = lifecycleActivity
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        activity = requireActivity()
        VideoCommentBottomSheetDialogFragment.newInstance(mMomentWrap)
            .show(activity.supportFragmentManager, "commentBottomSheetDialogFragment")
    }

    /**
     * Fills the static parts of the page from the moment: the cover, the avatar and the four
     * counters. The like icon is active only for a logged-in user whose moment has iOperate above
     * 0. Moments of the material types show the make row instead of the comment entry. A null
     * moment leaves the view untouched.
     */
    private fun bindMomentWrap(momentWrap: MomentWrap?) {
        momentWrap?.let {
            this.mMomentWrap = momentWrap

            setPlayerCover(
                momentWrap.tVideo?.sVideoUrl,
                momentWrap.tVideo?.sCoverUrl
            )
            momentWrap.tUserInfo?.run {
                val sIcon = this.sIcon
                sIcon?.apply {
                    ImageLoader.withFragment(this@VideoPreviewItemFragment).loadCircle(
                        userAvatarCiv,
                        sIcon,
                        R.drawable.user_avatar_def
                    )
                }
            }
            downloadNumberTv.text = CompactNumberUtils.formatCount(momentWrap.iDownloadNum)
            updateFavorNumber(momentWrap.iFavorNum)
            commentNumberTv.text = CompactNumberUtils.formatCount(momentWrap.iCommentNum)
            shareNumberTv.text = CompactNumberUtils.formatCount(momentWrap.iShareNum)
            whatsAppNumberTv.text = CompactNumberUtils.formatCount(momentWrap.iShareNum)
            if (mVideoPreviewItemViewModel.isLogin()) {
                favorIv.isActivated = momentWrap.iOperate > 0
            } else {
                favorIv.isActivated = false
            }
            // Material icon and name fall back to a default drawable and a default string when
            // empty. templateMakeIcon is shown only for iType 4, the type that goes through the
            // component download.
            if (isMaterialVideo()) {
                addCommentRl.visibility = View.GONE
                videoMakeRL.visibility = View.VISIBLE

                momentWrap.tMaterialInfo?.let {

                    ImageLoader.withActivity(lifecycleActivity).load(
                        materialCoverIv,
                        if (!TextUtils.isEmpty(it.sMaterialIconUrl)) it.sMaterialIconUrl else "",
                        R.drawable.video_preview_material_default_icon
                    )
                    materialName.text = if (!TextUtils.isEmpty(it.sMaterialName)) it.sMaterialName else getString(
                        R.string.video_preview_material_default
                    )
                    arrowIv.setColorFilter(
                        Color.parseColor("#FF6C1D"),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                templateMakeIcon.visibility = if (momentWrap.iType == 4) View.VISIBLE else View.GONE
            } else {
                videoMakeRL.visibility = View.GONE
                addCommentRl.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the resource selector for the template inputs, and its result comes back to
     * onActivityResult under requestCode. Every input type other than 1 is sent as 2, so [1, 3]
     * becomes [1, 2]. Capture is off, preview is on, and video length is limited to the given
     * range in the same units the caller uses.
     */
    @SuppressLint("WrongConstant")
    fun openMediaPicker(
        fragment: Fragment?,
        requestCode: Int,
        mediaFormat: Array<String>,
        defaultInputType: IntArray,
        multi: Boolean,
        maxVideoCount: Int,
        minMultiCount: Int,
        maxMultiCount: Int,
        cropVideo: Boolean,
        minVideoDuration: Int,
        maxVideoDuration: Int
    ) {
        val inputType = IntArray(defaultInputType.size)
        for (i in defaultInputType.indices) {
            inputType[i] = if (defaultInputType[i] == 1) 1 else 2
        }
        ResourceSelector.from(fragment)
            .setType(3)
            .setCaptureEnabled(false)
            .setRequestCode(requestCode)
            .setMultiSelect(multi)
            .setMaxVideoCount(maxVideoCount)
            .setMaxCount(maxMultiCount)
            .setMinCount(minMultiCount)
            .setInputTypes(inputType)
            .setSelectableFilter(
                FileTypeSelectableFilter(
                    1,
                    *mediaFormat
                )
            )
            .setPreviewEnabled(true)
            .setVideoDurationRange(minVideoDuration, maxVideoDuration)
            .start()
    }

    /**
     * Closes the save dialog only when it is showing and swallows any exception from dismiss. The
     * instance is kept for the next showSaveProgress.
     */
    private fun dismissSaveProgressDialog() {
        if (mSaveProgressDialog != null && mSaveProgressDialog!!.isShowing) {
            try {
                mSaveProgressDialog?.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Sizes the player view from the video's aspect ratio against the screen width and the
     * available height minus 42 dp. Non-positive screen values fall back to 720 x 1080. Landscape
     * and square videos take the full width. Portrait videos either fill the height, fit the
     * width, or grow past the screen when they are taller than it.
     */
    private fun createPlayerLayoutParams(
        videoWidth: Int,
        videoHeight: Int
    ): RelativeLayout.LayoutParams {
        val actualSize = IntArray(2)

        var screenWidth =
            DensityUtil.getScreenWidth()
        var availableHeight = getAvailableHeight()
        availableHeight = availableHeight - ResolutionUtils.convertDpToPixel(
            42f,
            lifecycleActivity
        ).toInt()
        screenWidth = if (screenWidth <= 0) 720 else screenWidth
        var screenHeight = availableHeight
        screenHeight = if (screenHeight <= 0) 1080 else screenHeight

        actualSize[0] = screenWidth
        actualSize[1] = screenHeight
        // Worked ratios for a 1000 x 2000 area (ratio 2.0). A 1080 x 1080 video gives 1000 x 1000.
        // A 720 x 1280 video has ratio 1.78, which is 0.22 below 2.0, so it fills the height at
        // 1125 x 2000 and is cropped at the sides.
        val heightWidthRatio = videoHeight / videoWidth.toFloat()

        if (videoWidth >= videoHeight) {
            actualSize[0] = screenWidth
            actualSize[1] = (actualSize[0] * heightWidthRatio).toInt()
        } else {
            // A portrait video with ratio at most the screen's is height-filled when within 0.4 of
            // it. Otherwise it is width-fitted: a 1000 x 1500 video has ratio 1.5, 0.5 below 2.0,
            // so it becomes 1000 x 1500.
            if (heightWidthRatio <= 1f * screenHeight / screenWidth) {
                if (1f * screenHeight / screenWidth - heightWidthRatio < 0.4f) {
                    actualSize[0] = (1f * screenHeight / heightWidthRatio).toInt()
                    actualSize[1] = screenHeight
                } else {
                    actualSize[0] = screenWidth
                    actualSize[1] = (actualSize[0] * heightWidthRatio).toInt()
                }
            } else {
                // A video taller than the screen grows by half the ratio excess. For ratio 2.5
                // against 2.0, the height is 2000 * 1.25 = 2500 and the width is 2500 / 2.5 =
                // 1000.
                val videoAdjustedHeight =
                    screenHeight * (1 + (heightWidthRatio - 1f * screenHeight / screenWidth) / 2f)
                actualSize[0] = (videoAdjustedHeight / heightWidthRatio).toInt()
                actualSize[1] = videoAdjustedHeight.toInt()
            }
        }
        // The view's existing params object is resized in place and returned, so the same object
        // is what gets stored and set again later.
        var layoutParams: RelativeLayout.LayoutParams? = vodPlayerView.getLayoutParams() as RelativeLayout.LayoutParams
        if (layoutParams == null) {
            layoutParams = RelativeLayout.LayoutParams(actualSize[0], actualSize[1])
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            layoutParams.width = actualSize[0]
            layoutParams.height = actualSize[1]
        }

        return layoutParams
    }

    /**
     * Builds a centered, center-cropped cover with the player's computed size, or the screen size
     * before that is known. A null URL leaves the image empty.
     */
    private fun createCoverView(thumbUrl: String?): ImageView {
        val coverImageView = ImageView(lifecycleActivity)
        val layoutParams = RelativeLayout.LayoutParams(
            playerViewLayoutParams?.width ?: DensityUtil.getScreenWidth(),
            playerViewLayoutParams?.height ?: DensityUtil.getScreenHeight()
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        coverImageView.layoutParams = layoutParams
        coverImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        thumbUrl?.let {
            ImageLoader.withFragment(this@VideoPreviewItemFragment).load(
                coverImageView,
                it,
                R.drawable.default_cover_bg_no_corner
            )
        }
        return coverImageView
    }

    companion object {

        private const val KEY_ENTER_SOURCE = "key_enter_source"
        private const val KEY_MOMENT_WRAP = "key_moment_wrap"

        /**
         * The only way these arguments are set. onCreate reads both keys back, so a page created
         * without a moment cannot be set up.
         */
        @JvmStatic
        fun newInstance(enterFrom: String, momentWrap: MomentWrap): VideoPreviewItemFragment {
            val fragment = VideoPreviewItemFragment()
            val arguments = Bundle()
            arguments.putString(KEY_ENTER_SOURCE, enterFrom)
            arguments.putSerializable(KEY_MOMENT_WRAP, momentWrap)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Handles the picker opened by openMediaPicker with request code 880. Each picked resource's
     * file path and type are passed to the template maker. Resources without a URI or path are
     * dropped, and the launch needs the make data and input type still held by the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 880) {
            Axis.getService(IMediaPicker::class.java)?.parseImageResults(880, resultCode, data)
                ?.takeIf { it.isNotEmpty() }?.let {
                    val makeInfo = mVideoPreviewItemViewModel.getTemplateMakeData()?.first
                    val inputType = mVideoPreviewItemViewModel.getTemplateMakeData()?.second
                    lifecycleActivity?.run {
                        if (makeInfo != null && inputType != null) {
                            val selects = ArrayList<Pair<String, Int?>>()
                            it.forEach { resource ->
                                if (resource?.uri != null && !TextUtils.isEmpty(resource.uri.path)) {
                                    selects.add(
                                        Pair(
                                            resource.uri.path!!,
                                            resource.resourceType
                                        )
                                    )
                                }
                            }
                            Axis.getService(TemplateService::class.java)?.launchTemplateMakerWithSame(
                                this,
                                makeInfo,
                                inputType,
                                selects
                            )
                        }
                    }
                }
        }
    }

    /**
     * FastClickUtil filters out repeated taps on the same view before any branch runs.
     */
    override fun onClick(v: View?) {
        if (v != null && FastClickUtil.isFastClick(v)) {
            return
        }
        when (v?.id) {

            R.id.videoShareIv -> {
                // An interstitial ad is offered if one is ready before the share sheet opens. The
                // guide manager is told about the share so it can adjust its guide.
                InterstitialAdManager.showIfReady(lifecycleActivity)
                lifecycleActivity?.run {
                    VideoShareBottomDialogFragment.show(
                        supportFragmentManager, mEnterFrom, mMomentWrap
                    )
                    guideManager?.onShareClick()
                }
            }

            R.id.commentIv, R.id.addCommentRl -> showCommentDialog()

            // Opening the author's page from a "me", favor or customized-effect list, when the
            // author is the current user, finishes this activity with a slide-out. Otherwise the
            // author's homepage opens.
            R.id.userAvatarCiv -> {
                mMomentWrap?.run {
                    val sEnterSource = videoPreviewViewModel.getEnterSource()
                    val myUid = videoPreviewViewModel.getSourceId()
                    val isFromMeWindow =
                        sEnterSource == "source_from_me" || sEnterSource == "source_from_favor" || sEnterSource ==
                        "source_from_customized_effect"
                    if (isFromMeWindow &&
                        (this.lUid == myUid || videoPreviewViewModel.isMyGuid(
                            this.sGuid
                        ))
                    ) {
                        lifecycleActivity?.finish()
                        lifecycleActivity?.overridePendingTransition(
                            R.anim.activity_anim_null,
                            R.anim.slide_exit_from_left
                        )
                        return
                    }
                    Axis.getService(UserService::class.java)?.gotoUserHomepage(
                        lifecycleActivity,
                        this.lUid
                    )
                }
            }

            // The download click is reported even when there is no moment and nothing is
            // downloaded.
            R.id.downloadIv -> {
                if (mMomentWrap != null) {
                    mVideoPreviewItemViewModel.downloadVideo()
                }
                reportSaveClick()
            }

            // A tap on the like icon toggles both ways (favorOnly = false), while a double tap on
            // the player can only like.
            R.id.favorIv -> {
                if (!mVideoPreviewItemViewModel.isLogin()) {
                    Axis.getService(LoginService::class.java)?.gotoLogin(
                        lifecycleActivity,
                        "videoPreview"
                    )
                    return
                }
                toggleFavor(false)
            }
            // All playback stops before the make flow starts. iType 4 logs ComponentMakeSame and
            // downloads the template components, which continues in the componentResLoadStatus
            // observer. iType 0 logs VideoPlayMakeSame and opens the material editor by id. iType
            // 5 loads the material, which continues in the materialLoadStatus observer. A moment
            // without a material id does nothing.
            R.id.videoMakeRL -> {
                VodPlayerManager.getInstance().stopAll()
                if (mMomentWrap?.iType == 4) {//模板视频
                    mMomentWrap?.let { it ->
                        it.sMaterialId?.let { materialId ->
                            val hashMap = HashMap<String, String>()
                            hashMap["videoId"] = (mMomentWrap?.lMomId ?: 0).toString()
                            hashMap["country"] =
                                Axis.getService(CommonService::class.java)?.country.toString()
                            hashMap["sourceFrom"] = mEnterFrom
                            hashMap["makeId"] = materialId
                            EventLogger.getInstance().onEvent("ComponentMakeSame", "content", hashMap)
                            startMaterialComponentDownload(materialId)
                        }
                    }
                } else if (mMomentWrap?.iType == 0) {//普通制作类视频
                    mMomentWrap?.let { it ->
                        it.sMaterialId?.let { materialId ->
                            val hashMap = HashMap<String, String>()
                            hashMap["videoId"] = (mMomentWrap?.lMomId ?: 0).toString()
                            hashMap["country"] =
                                Axis.getService(CommonService::class.java)?.country.toString()
                            hashMap["sourceFrom"] = mEnterFrom
                            hashMap["materialId"] = materialId
                            EventLogger.getInstance().onEvent("VideoPlayMakeSame", "content", hashMap)
                            Axis.getService(MaterialEditService::class.java)?.start(
                                lifecycleActivity, materialId
                            )
                        }
                    }
                } else if (mMomentWrap?.iType == 5) {//玩法视频
                    mMomentWrap?.let { it ->
                        it.sMaterialId?.let { materialId ->
                            mVideoPreviewItemViewModel.loadMaterial(materialId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares the report map layout with the other report methods. v1 is the moment id or 0, v2 the
     * entry type, and v4 the source id only for enter_from_category. v3 is the statistic string
     * from VideoStatisticHelper. An interstitial ad may then be shown.
     */
    private fun reportSaveClick() {
        val map = HashMap<String, String>()
        map["v1"] = (mMomentWrap?.lMomId ?: 0).toString()
        getEnterFromType()?.let { type ->
            map["v2"] = type
            if (mEnterFrom == "enter_from_category") {
                map["v4"] = videoPreviewViewModel.getSourceId().toString()
            }
        }
        map["v3"] =
            VideoStatisticHelper.getStatisticFromStr(mMomentWrap)
        EncodeConfig.getInstance().onEvent("VideoPlayPreviewSaveClick", "", map)
        InterstitialAdManager.showIfReady(lifecycleActivity)
    }

    private fun reportLikeSuccess() {
        val map = HashMap<String, String>()
        map["v1"] = (mMomentWrap?.lMomId ?: 0).toString()
        getEnterFromType()?.let { type ->
            map["v2"] = type
            if (mEnterFrom == "enter_from_category") {
                map["v4"] = videoPreviewViewModel.getSourceId().toString()
            }
        }
        map["v3"] =
            VideoStatisticHelper.getStatisticFromStr(mMomentWrap)
        // 添加点赞事件点
        EncodeConfig.getInstance().onEvent("VideoPlayLikeSuccess", "", map)
    }

    /**
     * Sent when the page becomes visible, with the video's own duration in v7 and 0 when it is
     * unknown.
     */
    private fun reportPlayClick() {
        val map = HashMap<String, String>()
        map["v1"] = (mMomentWrap?.lMomId ?: 0).toString()
        getEnterFromType()?.let { type ->
            map["v2"] = type
            if (mEnterFrom == "enter_from_category") {
                map["v4"] = videoPreviewViewModel.getSourceId().toString()
            }
        }
        map["v3"] =
            VideoStatisticHelper.getStatisticFromStr(mMomentWrap)
        map["v7"] = (mMomentWrap?.tVideo?.iDuration ?: 0).toString()
        EncodeConfig.getInstance().onEvent("VideoPlayClick", "", map)
    }

    /**
     * Sends the watched seconds as v5. When the activity-level entry source is enter_from_popular,
     * the play is also passed to the view model with the moment and material identifiers, with
     * empty strings for missing ones.
     */
    private fun reportPlayDuration(duration: Int) {
        // 添加视频播放上报
        val map = HashMap<String, String>()
        map["v1"] = (mMomentWrap?.lMomId ?: 0).toString()
        getEnterFromType()?.let { type ->
            map["v2"] = type
            if (mEnterFrom == "enter_from_category") {
                map["v4"] = videoPreviewViewModel.getSourceId().toString()
            }
        }
        map["v3"] =
            VideoStatisticHelper.getStatisticFromStr(mMomentWrap)
        map["v5"] = duration.toString()
        EncodeConfig.getInstance().onEvent("VideoPlayContinuedDuration", "", map)
        if (videoPreviewViewModel.getEnterFrom() == "enter_from_popular") {
            Logger.info("VideoPreviewItemFragmentreportVideoPlay")
            mVideoPreviewItemViewModel.reportVideoPlay(
                duration,
                mMomentWrap?.lMomId ?: 0,
                mMomentWrap?.sMaterialId ?: "",
                mMomentWrap?.sMaterialType ?: ""
            )
        }
    }

    /**
     * Optimistic like toggle. The count, icon and iOperate change at once before the request goes
     * out, and the favorResult observer undoes them on failure. With favorOnly on an already liked
     * moment, only the heart animation plays.
     */
    private fun toggleFavor(favorOnly: Boolean) {
        mMomentWrap?.run {
            val isCurrentFavor = this.iOperate > 0
            // 如果是连续双击只处理第一次
            if (isCurrentFavor && favorOnly) {
                playFavorAnimation(favorAnimationView)
                return
            } else {
                // With no network (type -1) nothing changes, so the UI and the server stay in
                // step.
                val netState = NetworkStateUtil.getNetworkType()
                if (netState == -1) {
                    return
                }
                val isFavor = !isCurrentFavor

                if (isFavor) {
                    playFavorAnimation(favorAnimationView)
                    this.iFavorNum++
                } else {
                    // The count is never allowed below 0 on unlike. The rollback of a failed like
                    // keeps the same floor.
                    if (this.iFavorNum > 0) {
                        this.iFavorNum--
                    }
                }
                updateFavorNumber(this.iFavorNum)
                applyFavorState(isFavor)
                mVideoPreviewItemViewModel.favor(isFavor)
            }
        }
    }

    private fun hideBufferLoading() {
        bufferLoadingView?.endAnim()
    }

    private fun showBufferLoading() {
        bufferLoadingView?.startAnim()
    }

    /**
     * The cover uses the preview image and falls back to the video URL when the preview path is
     * empty. Hidden pages and pages without a moment get no cover.
     */
    private fun setPlayerCover(videoUrl: String?, mPreviewPath: String?) {
        if (!isHidden && mMomentWrap != null) {
            vodPlayerView.addCoverView(
                createCoverView(
                    if (!TextUtils.isEmpty(
                            mPreviewPath
                        )
                    ) mPreviewPath else videoUrl
                )
            )
        }
    }

    /**
     * Unlike the save dialog, this one is dropped after dismissal, so showProgressDialog builds a
     * fresh dialog for the next download.
     */
    private fun dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            try {
                mProgressDialog?.dismiss()
            } catch (ex: Exception) {
            }
            mProgressDialog = null
        }
    }

    /**
     * Starts playback for this moment on the shared player. The QUIC URL is preferred when
     * checking whether the player already holds the same URL. VideoUrlSelector gets both URLs and
     * the transcoded variants. Hidden pages and moments with no URL are skipped.
     */
    private fun loadPlayerVideo() {
        if (isHidden) {
            return
        }
        mMomentWrap?.run {
            val videoUrl = this.tVideo?.sVideoUrl
            val quicVideoUrl = this.tVideo?.sQuicVideoUrl
            if (TextUtils.isEmpty(quicVideoUrl) && TextUtils.isEmpty(videoUrl)) {
                return
            }
            videoPerformerFetcher?.getVideoPerformer()?.let { player ->
                val url = when {
                    !TextUtils.isEmpty(quicVideoUrl) -> quicVideoUrl
                    !TextUtils.isEmpty(videoUrl) -> videoUrl
                    else -> null
                }
                url?.apply {
                    // When the player is already on this URL, the view is told so through
                    // onChangeToSameUrl before playVideo is called again.
                    if (url == player.getCurrentUrl()) {
                        vodPlayerView.onChangeToSameUrl()
                    }
                }
                // The callback replays the same selection whenever the view asks, but only while
                // the page is not hidden, so a page in the background does not take over the
                // player.
                vodPlayerView.setVideoPlayerViewCallBack {
                    if (!isHidden) {
                        VideoUrlSelector.playVideo(
                            player,
                            videoUrl,
                            quicVideoUrl,
                            VideoUrlSelector.buildPreviewVideos(mMomentWrap?.tVideo?.vTransVideo)
                        )
                    }
                }
                VideoUrlSelector.playVideo(
                    player,
                    videoUrl,
                    quicVideoUrl,
                    VideoUrlSelector.buildPreviewVideos(this.tVideo?.vTransVideo)
                )
            }
        }
    }

    /**
     * Shows the heart drawable and plays the favor animation. FavorAnimationListener then hides
     * the view again.
     */
    private fun playFavorAnimation(mFavorAnimView: View?) {
        mFavorAnimView ?: return

        mFavorAnimView.setBackgroundResource(R.drawable.ic_favor_heart)
        mFavorAnimView.visibility = View.VISIBLE
        val animation =
            AnimationUtils.loadAnimation(context, R.anim.favor)
        animation.setAnimationListener(FavorAnimationListener(mFavorAnimView))
        mFavorAnimView.startAnimation(animation)
    }

    /**
     * Opens the component download dialog when an activity is attached, creating it if needed.
     * Progress starts at 0, then the start status raises it to 5. Cancelling it closes it and
     * cancels the component download in the view model.
     */
    private fun showProgressDialog() {
        lifecycleActivity?.run {
            if (mProgressDialog == null) {
                mProgressDialog =
                    Axis.getService(MaterialEditService::class.java)?.createDownloadProgressDialog(
                        this,
                        GpAdIdConfig.getAdmobIds()?.videoPreviewDownloadAdId
                    )
                mProgressDialog?.setCanceledOnTouchOutside(false)
            }
            (mProgressDialog as? IProgressDialog)?.setProgress(0)
            mProgressDialog?.setOnCancelListener {
                dismissProgressDialog()
                mVideoPreviewItemViewModel.cancelComponentDownload()
            }
            mProgressDialog?.show()
        }
    }

    /**
     * Sets progress only while the save dialog is showing and the fragment is attached. The cast
     * assumes the created dialog implements IProgressDialog.
     */
    private fun onUpdateSaveProgressDialog(progress: Int) {
        if (mSaveProgressDialog != null && mSaveProgressDialog!!.isShowing) {
            if (lifecycleActivity != null && isAdded) {
                (mSaveProgressDialog as IProgressDialog).setProgress(progress)
            }
        }
    }

    /**
     * Sets the component save root to the ".materialComponent" cache directory and then starts the
     * download. Without storage permission it asks first with request code 111, and the same two
     * steps run only after the permission is granted.
     */
    private fun startMaterialComponentDownload(makeSameId: String) {
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Axis.getService(ComponentDownloadService::class.java)?.setDefaultSaveRootPath(
                AppCacheFileUtil.getCacheDir(".materialComponent")?.getAbsolutePath()
            )
            mVideoPreviewItemViewModel.downloadComponent(makeSameId)
        } else {
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                111,
                Runnable {
                    Axis.getService(ComponentDownloadService::class.java)?.setDefaultSaveRootPath(
                        AppCacheFileUtil.getCacheDir(".materialComponent")?.getAbsolutePath()
                    )
                    mVideoPreviewItemViewModel.downloadComponent(makeSameId)
                },
                Runnable { })
        }
    }
}
