/*
 * Shows one operational ad as a full-screen item in the video preview feed. onCreate reads the
 * MomentWrap and the enter source from the arguments. The view callbacks then size the player
 * view, bind the cover, avatar and counters, and wire every button to open the ad's jump URL.
 * startPlayback hands the moment to the performer that the hosting activity supplies, and records
 * a start time that pausePlayback turns into a play-time report. A companion-level set of moment
 * ids, shared by all instances, controls when the "call me" animation appears after the ad's
 * countdown.
 */
package com.ai.fly.video.preview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.base.service.ABTestService
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.utils.NumberFormatUtils
import com.ai.fly.utils.ScreenUtils
import com.ai.fly.video.BaseSupportFragment
import com.ai.fly.video.IVideoPerformerFetcher
import com.ai.fly.video.R
import com.ai.fly.video.preview.guide.GuideHelper
import com.ai.fly.video.widget.PreviewVodView
import com.airbnb.lottie.LottieAnimationView
import com.bi.basesdk.util.DeviceUtil
import com.bi.baseui.imageview.XuanCircleImageView
import com.dralavo.commonutil.util.ClickUtil
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.imageloader.ImageLoader
import com.dralavo.log.Logger
import com.dralavo.templatemaker.TemplateService
import com.dralavo.vod.PerformerCallbackAdapter
import com.dralavo.vod.ui.VideoBufferLoadingView
import com.opensource.svgaplayer.SVGAImageView
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog
import java.net.URLEncoder
import java.util.HashMap
import java.util.HashSet

/**
 * Each button click opens the ad link, and the player callbacks drive buffering, guide progress
 * and the call-me reveal.
 */
class OperAdPreviewItemFragment : BaseSupportFragment(), View.OnClickListener {
    /**
     * Stays "none" unless the arguments supply a value, and is later passed to the share helper's
     * bindMoment.
     */
    private var enterSource = "none"
    private var momentWrap: MomentWrap? = null
    /**
     * Created only in the videoFlowTest == 1 branch of updateWhatsAppShareVisibility, so in the
     * other branch every ?. call on it is skipped.
     */
    private var whatsAppShareHelper: ShareSvgaHelper? = null
    /**
     * Set only when the hosting activity implements IVideoPerformerFetcher; when it stays null,
     * startPlayback and loadVideoUrl start no video.
     */
    private var performerFetcher: IVideoPerformerFetcher? = null
    protected val layoutRes: Int = R.layout.per_ad_preview_fragment
    /**
     * Starts at 1 and grows on each repeat, so the buffer spinner appears only during the first
     * pass of the video.
     */
    private var repeatCount = 1
    /**
     * Computed once in initView and reused by startPlayback and createCoverView, so the cover and
     * the video get the same size.
     */
    private var videoLayoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Activity-scoped and assigned in onCreate; reportVideoPlay reads it, so a pause before
     * onCreate would fail.
     */
    private lateinit var videoPreviewViewModel: VideoPreviewViewModel
    private val itemViewModel: VideoPreviewItemViewModel by lazy {
        ViewModelProviders.of(this).get(
            VideoPreviewItemViewModel::class.java
        )
    }
    //辅助引导绑定
    private var guideHelper: GuideHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        if (activity is IVideoPerformerFetcher) {
            performerFetcher = activity as IVideoPerformerFetcher
        }
        // A missing or zero width falls back to the screen width (and height to the screen
        // height), which keeps computeLayoutParams from dividing by zero; negative values pass
        // through unchanged.
        val iWidth = momentWrap?.tVideo?.iWidth?.let {
            if (it == 0) {
                DimensionUtil.getScreenWidth()
            } else {
                it
            }
        } ?: DimensionUtil.getScreenWidth()

        val iHeight = momentWrap?.tVideo?.iHeight?.let {
            if (it == 0) {
                DimensionUtil.getScreenHeight()
            } else {
                it
            }
        } ?: DimensionUtil.getScreenHeight()
        // Needs the view already created, because computeLayoutParams looks up the player view.
        videoLayoutParams = computeLayoutParams(iWidth, iHeight)
        updateWhatsAppShareVisibility()
        updateCallMeVisibility()
    }


     /**
      * Scales a video of width x height to the screen and writes the size into the player view's
      * own LayoutParams object, which it mutates and returns. With rate = height/width and a
      * screen of 1080x1920: a 1920x1080 video gives 1080x607 (full width); a 720x1080 video (rate
      * 1.5, screenRate about 1.78, gap under 0.4) fills the height at 1280x1920; a 1080x1200 video
      * (gap about 0.67) fills the width at 1080x1200; a 1080x2160 video (rate 2) grows by
      * 1+(2-1.78)/2, about 1.11, to roughly 1066x2133.
      */
     fun computeLayoutParams(width: Int, height: Int): RelativeLayout.LayoutParams? {
        val videoSize = IntArray(2)
        val screenWidth = DimensionUtil.getScreenWidth()
        val screenHeight = getAvailableHeight()

        // A non-positive display size falls back to 720x1080 so that the ratios stay finite.
        val screenWidthTemp =
            if (screenWidth > 0) screenWidth else 720

        val screenHeightTemp =
            if (screenHeight > 0) screenHeight else 1080

        videoSize[0] = screenWidthTemp
        videoSize[1] = screenHeightTemp

        val rate = height.toFloat() / width.toFloat()

        if (width >= height) {
            videoSize[0] = screenWidthTemp
            videoSize[1] = (videoSize[0] * rate).toInt()
        } else {
            val screenRate = screenHeightTemp.toFloat() / screenWidthTemp.toFloat()
            if (rate <= screenRate) {
                if (screenRate - rate < 0.4f) {
                    videoSize[0] = (screenHeightTemp / rate).toInt()
                    videoSize[1] = screenHeightTemp
                } else {
                    videoSize[0] = screenWidthTemp
                    videoSize[1] = (videoSize[0] * rate).toInt()
                }
            } else {
                val withRate =
                    1 + (rate - screenRate) / 2
                videoSize[0] = (screenHeightTemp * withRate / rate).toInt()
                videoSize[1] = (screenHeightTemp * withRate).toInt()
            }
        }

        val params = requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!.layoutParams as RelativeLayout.LayoutParams
        params.width = videoSize[0]
        params.height = videoSize[1]
        return params
    }

    /**
     * 视频播放的时候，遮住播放View的布局
     */
    private fun createCoverView(iconUrl: String?): ImageView {
        // Centered and sized like the video (or the full screen before initView runs); an image
        // loads only for a non-null URL, with the default cover as placeholder.
        val videoCoverView = ImageView(activity)
        videoCoverView.layoutParams = RelativeLayout.LayoutParams(
            videoLayoutParams?.width ?: DimensionUtil.getScreenWidth(),
            videoLayoutParams?.height ?: DimensionUtil.getScreenHeight()
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        videoCoverView.scaleType = ImageView.ScaleType.CENTER_CROP
        iconUrl?.let {
            ImageLoader.with(this).load(videoCoverView, it, R.drawable.default_cover_bg_no_corner)
        }
        return videoCoverView
    }

    /**
     * Binds the moment read from the arguments in onCreate.
     */
    override fun loadData(bundle: Bundle?) {
        bindMoment(momentWrap)
    }

    /**
     * Does nothing while the fragment is hidden or when the ad has no video URL. Otherwise
     * playback restarts at position 0, and the player view is told first when the URL equals the
     * performer's current one.
     */
    protected fun loadVideoUrl() {
        if (isHidden) return
        val momentWrap = momentWrap ?: return
        val videoUrl = momentWrap?.tOperAd?.tReferral?.sVideoUrl

        if (videoUrl.isNullOrEmpty()) {
            return
        } else {
            performerFetcher?.performer?.apply {
                if (videoUrl == curUrl) {
                    requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!
                        .onChangeToSameUrl()
                }
                startPlayback(videoUrl, 0)
            }
        }
    }

    /**
     * Appends the URL-encoded text "&media_source=<package>" to the jump URL. Because of the
     * encoding, & and = arrive as %26 and %3D, so for package com.x the suffix is
     * "%26media_source%3Dcom.x".
     */
    private fun buildJumpUrl():String{
        val jumpUrl = momentWrap?.tOperAd?.tReferral?.sJumpUrl
        val screenPkgName = URLEncoder.encode("&media_source=${activity?.packageName}", "UTF-8")
        val finalUrl = "$jumpUrl$screenPkgName"
        KLog.debug("OperAdPreviewItemFragment","expendStr:"+screenPkgName)
        KLog.debug("OperAdPreviewItemFragment","final GP Url:"+finalUrl)
        return finalUrl
    }

    override fun getRootLayoutId(): Int {
        return layoutRes
    }

    fun getMomentWrap():MomentWrap?{
        return momentWrap;
    }

    /**
     * Subtracts the navigation bar height only while the bar is shown, so the video sizing fits
     * the visible area.
     */
    private fun getAvailableHeight(): Int {
        val screenHeight = DeviceUtil.getDisplayInfo().screenHeight
        if (ScreenUtils.isNavBarShown()) {
            return screenHeight - DeviceUtil.getDisplayInfo().getNavigationBarHeight()
        }
        return screenHeight
    }

    /**
     * 隐藏加载进度条
     */
    private fun hideBufferLoading() {
        // Uses view? rather than requireView, so it is a no-op when the view is gone.
        val bufferLoadingView: VideoBufferLoadingView? =
            view?.findViewById(R.id.bufferLoadingView)
        bufferLoadingView?.endAnim()
    }

    /**
     * 展示封面
     */
    fun showCoverView(defCoverUrl: String?, iconUrl: String?) {
        // Prefers iconUrl and falls back to defCoverUrl only when iconUrl is null or empty;
        // nothing happens while hidden or without a moment.
        if (isHidden) return
        momentWrap ?: return
        requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!.addCoverView(
            createCoverView(
                if (TextUtils.isEmpty(
                        iconUrl
                    )
                ) defCoverUrl else iconUrl
            )
        )
    }

    /**
     * An empty jump URL means no intent is sent. When no app can handle the VIEW intent, the
     * failure is logged instead of crashing.
     */
    private fun openJumpUrl(){
        if (momentWrap?.tOperAd?.tReferral?.sJumpUrl.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(buildJumpUrl())
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            KLog.debug("OperAdPreviewItemFragment", "no activity for jump url")
        }
    }

    /**
     * Every listener here is this fragment, and onClick sends them all to the jump URL.
     * Registering the same view twice just replaces the listener.
     */
    override fun initListener() {
        requireView().findViewById<SVGAImageView>(R.id.videoShareIv)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.commentIv)!!.setOnClickListener(this)
        requireView().findViewById<XuanCircleImageView>(R.id.userAvatarCiv)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.downloadIv)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.favorIv)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.commentIv)!!.setOnClickListener(this)
        requireView().findViewById<SVGAImageView>(R.id.videoShareIv)!!.setOnClickListener(this)
        requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.setOnClickListener(this)

        // The like gesture listener has empty callbacks, so gestures on the player trigger nothing
        // here.
        requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!
            .setLickClickListener(LikeGestureListener())
    }

    /**
     * Sends event 10110/0001 with the moment id as key1; a null moment gives the text "null".
     */
    private fun reportCallMeShow() {
        val map = HashMap<String, String>()
        map["key1"] = momentWrap?.lMomId.toString()
        StatisticsAgent.getInstance().reportEvent("10110", "0001", map)
    }

    /**
     * Sends event 10110/0002 with the same key as the show event.
     */
    private fun reportCallMeClick() {
        val map = HashMap<String, String>()
        map["key1"] = momentWrap?.lMomId.toString()
        StatisticsAgent.getInstance().reportEvent("10110", "0002", map)
    }

    /**
     * Reports the whole seconds since the last start, truncated: 2500 ms reports 2. lastPlayTime
     * is then reset, so a later pause measures from this point.
     */
    override fun pausePlayback() {
        val now = SystemClock.elapsedRealtime()
        val playTime = now - lastPlayTime
        lastPlayTime = now
        val second = (playTime / 1000)

        //此处统计播放时长
        reportVideoPlay(second.toInt())
        hideBufferLoading()
        performerFetcher?.performer?.pause()
        whatsAppShareHelper?.stopSvga()
        requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.pauseAnimation()
    }

    protected fun onPlayerStart() {

    }

    /**
     * The player setup runs only when the activity supplies a performer; loading the URL, the
     * call-me replay and the share helper binding follow in either case.
     */
    override fun startPlayback() {

        performerFetcher?.performer?.apply {
            //视频播放
            lastPlayTime = SystemClock.elapsedRealtime()

            onPlayerStart()

            requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!.apply {
                layoutParams = videoLayoutParams
                // When the stored params are narrower than half the screen (for example 400 on a
                // 1080 screen), the size is recomputed from the video size, with 720x1080 in place
                // of non-positive values.
                if (layoutParams.width < DimensionUtil.getScreenWidth() / 2) {
                    val videoWidth = momentWrap?.tVideo?.iWidth ?: DimensionUtil.getScreenWidth()
                    val videoHeight = momentWrap?.tVideo?.iHeight ?: DimensionUtil.getScreenHeight()
                    layoutParams = computeLayoutParams(
                        if (videoWidth <= 0) 720 else videoWidth,
                        if (videoHeight <= 0) 1080 else videoHeight
                    )
                }
            }
            // Moves the performer's video view into the player view's texture parent, filling it
            // and centered.
            attachPlayerView(
                requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!.getTextureParent(),
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply { this.addRule(RelativeLayout.CENTER_IN_PARENT) })
            performerFetcher?.dispatchMoment(
                momentWrap,
                requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!,
                object : PerformerCallbackAdapter() {
                    override fun onBufferEnd() {
                        hideBufferLoading()
                    }

                    override fun onBufferStart() {
                        // Repeats skip the spinner, because repeatCount is above 1 after the first
                        // repeat.
                        if (repeatCount == 1) {
                            showBufferLoading()
                        }
                    }

                    override fun onProgressUpdate(curSecond: Int, totalSecond: Int) {
                        momentWrap?.apply {
                            val notAbTest =
                                Axis.getService(ABTestService::class.java)?.curAbInfo?.videoFlowTest == 0
                            guideHelper?.updateProgress(
                                requireView().findViewById(R.id.videoShareIv),
                                this.lMomId, totalSecond, notAbTest
                            )


                            // When the call-me view is hidden and totalSecond / 1000 exceeds the
                            // ad countdown (0 when absent), the moment id is recorded, the show is
                            // reported and the view appears. For example, 15000 against a
                            // countdown of 10 gives 15 > 10. After that the view is visible, so
                            // the report fires only once.
                            if (requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.visibility == View.GONE && totalSecond.toFloat()/ 1000 > (tOperAd?.tReferral?.iCountDown
                                    ?: 0)
                            ) {
                                clickedMomentIds.add(lMomId)
                                reportCallMeShow()
                                updateCallMeVisibility()
                            }
                        }
                        super.onProgressUpdate(curSecond, totalSecond)
                    }

                    override fun onRepeatlyPlayVideo(
                        momId: Long,
                        sourceMomId: Long,
                        firstRepeat: Long
                    ) {
                        super.onRepeatlyPlayVideo(momId, sourceMomId, firstRepeat)
                        repeatCount += 1
                    }
                }
            )
            // 监听视频播放事件
            requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!.viewAction = this
        }
        // Runs after dispatchMoment, so the callback above is in place when the URL starts.
        loadVideoUrl()
        //开始播放时展示 calleme
        showCallMe()


        whatsAppShareHelper?.setClickListener(this)
        whatsAppShareHelper?.bindMoment(
            requireView().findViewById(R.id.whatsAppShareIv),
            momentWrap,
            enterSource
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KLog.debug("OperAdPreviewItemFragment", "VideoPreviewItemFragment2 onCreate...")
        arguments?.getString(KEY_ENTER_SOURCE)?.let {
            enterSource = it
        }

        // The moment argument must be present: the non-null cast throws when it is missing, as it
        // would be without newInstance.
        momentWrap = arguments?.getSerializable(KEY_MOMENT_WRAP) as MomentWrap

        itemViewModel.setMoment(momentWrap)

        // Scoped to the activity, so sibling item fragments share the same enter-from value and
        // guide helper.
        videoPreviewViewModel = ViewModelProviders.of(requireActivity()).get(
            VideoPreviewViewModel::class.java
        )
        guideHelper = videoPreviewViewModel.guideHelper
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun bindMoment(moment: MomentWrap?) {
        moment ?: return
        momentWrap = moment

        // The ad cover URL is preferred, and the video URL serves as the fallback image source.
        showCoverView(
            moment.tOperAd?.tReferral?.sVideoUrl,
            moment.tOperAd?.sCoverUrl
        )

        moment?.tOperAd?.tReferral?.sIcon?.let {
            ImageLoader.with(this)
                .loadAvatar(
                    requireView().findViewById(R.id.userAvatarCiv),
                    it,
                    R.drawable.user_avatar_def
                )
        }

        // Missing counts show as 0. The WhatsApp counter below uses the same share count as the
        // share counter.
        requireView().findViewById<TextView>(R.id.downloadNumberTv)!!.text =
            NumberFormatUtils.format(moment?.tOperAd?.tReferral?.iDownloadNum ?: 0)
        setFavorNumber(moment?.tOperAd?.tReferral?.iFavorNum ?: 0)
        requireView().findViewById<TextView>(R.id.commentNumberTv)!!.text =
            NumberFormatUtils.format(moment?.tOperAd?.tReferral?.iCommentNum ?: 0)
        requireView().findViewById<TextView>(R.id.shareNumberTv)!!.text =
            NumberFormatUtils.format(moment?.tOperAd?.tReferral?.iShareNum ?: 0)
        requireView().findViewById<TextView>(R.id.whatsAppNumberTv)!!.text =
            NumberFormatUtils.format(moment?.tOperAd?.tReferral?.iShareNum ?: 0)
    }


    /**
     * Only videoFlowTest == 1 shows the WhatsApp share icon and count, hides the generic share
     * count and creates the share helper. Any other value, or a missing service, reverses the
     * visibility and leaves the helper null.
     */
    protected fun updateWhatsAppShareVisibility() {
        val isExp =
            Axis.getService(ABTestService::class.java)?.curAbInfo?.videoFlowTest == 1

        if (isExp) {
            activity?.apply {
                requireView().findViewById<SVGAImageView>(R.id.whatsAppShareIv)!!.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.whatsAppNumberTv)!!.visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.shareNumberTv)!!.visibility =
                    View.GONE

                whatsAppShareHelper = ShareSvgaHelper(this)
            }


        } else {
            requireView().findViewById<SVGAImageView>(R.id.whatsAppShareIv)!!.visibility =
                View.GONE

            requireView().findViewById<TextView>(R.id.whatsAppNumberTv)!!.visibility = View.GONE

            requireView().findViewById<TextView>(R.id.shareNumberTv)!!.visibility =
                View.VISIBLE
        }

    }

    /**
     * Restarts the animation and label only when updateCallMeVisibility has already made the view
     * visible.
     */
    private fun showCallMe(){
        if (requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.visibility == View.VISIBLE) {
            requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.run {
                visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.callMeTv)!!.visibility = View.VISIBLE
                playAnimation()
            }
        }
    }

    /**
     * Visible only for moment ids in the shared set; a missing moment uses -1. The set lives in
     * the companion, so once a moment's call-me has appeared, every later fragment for that moment
     * shows it right away.
     */
    protected fun updateCallMeVisibility() {
        val momentId = momentWrap?.lMomId ?: -1L
        if (clickedMomentIds.contains(momentId)) {
            requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.run {
                visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.callMeTv)!!.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.callMeIv)!!.visibility = View.VISIBLE
                playAnimation()
            }
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.callMeView)!!.run {
                visibility = View.GONE
                requireView().findViewById<TextView>(R.id.callMeTv)!!.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.callMeIv)!!.visibility = View.GONE
                pauseAnimation()
            }
        }
    }

    /**
     * elapsedRealtime in milliseconds at the last start or pause.
     */
    private var lastPlayTime = 0L
    private fun reportVideoPlay(playTime: Int) {
        // Plays are reported only when the enter-from value is "enter_from_popular"; missing ids
        // and material fields become 0 and "".
        if(videoPreviewViewModel.getEnterFrom() == "enter_from_popular"){
            Logger.debug("OperAdPreviewItemFragmentreportVideoPlay")
            itemViewModel.reportPlay(playTime, momentWrap?.lMomId ?: 0,momentWrap?.sMaterialId ?: "",momentWrap?.sMaterialType ?: "")
        }
    }

    fun setFavorNumber(count: Int) {
        requireView().findViewById<TextView>(R.id.favorNumberTv)!!.text =
            NumberFormatUtils.format(count)
    }

    private fun showBufferLoading() {
        val bufferLoadingView: VideoBufferLoadingView? =
            view?.findViewById(R.id.bufferLoadingView)
        bufferLoadingView?.startAnim()
    }

    /**
     * Handles only an OK result for request code 880. Picked images become (path, resourceType)
     * pairs, skipping entries with a null or empty path, and go with the item view model's
     * component result and content types to the template maker. Any missing piece makes this a
     * no-op.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 880) {
            val mediaPicker =
                Axis.getService(IMediaPicker::class.java)

            val uriResources =
                mediaPicker?.parseImageResults(requestCode, resultCode, data) ?: return
            if (uriResources.isEmpty()) {
                return
            }

            val cResult =
                itemViewModel.componentResult?.first
            val contentTypes =
                itemViewModel.componentResult?.second
            if (null != activity && null != cResult && null != contentTypes) {
                val list =
                    mutableListOf<kotlin.Pair<String, Int?>>()
                uriResources.forEach {
                    val uri = it?.uri
                    if (it != null && uri != null && !TextUtils.isEmpty(uri.path)) {
                        list.add(Pair(uri.path!!, it.resourceType))
                    }
                }
                Axis.getService(TemplateService::class.java)?.launchTemplateMakerWithSame(
                    activity!!,
                    cResult!!,
                    contentTypes!!,
                    list
                )
            }

        }
    }


    /**
     * A fast repeat click is ignored. A call-me click is reported first, and then every other
     * click, including call-me and a null view, opens the ad's jump URL.
     */
    override fun onClick(v: View?) {
        if (v != null && ClickUtil.isFastClick(v)) {
            return
        }
        when (v) {
            requireView().findViewById<LottieAnimationView>(R.id.callMeView) -> {
                reportCallMeClick()
            }
        }
        openJumpUrl()
    }

    companion object {
        /**
         * Shared by all instances for the life of the process; it records moments whose call-me
         * countdown has passed.
         */
        private val clickedMomentIds = HashSet<Long>()
        private const val KEY_ENTER_SOURCE = "key_enter_source"
        private const val KEY_MOMENT_WRAP = "key_moment_wrap"

        /**
         * Packs the enter source and the serializable moment under the keys that onCreate reads.
         */
        @JvmStatic
        fun newInstance(
            enterSource: String,
            momentWrap: MomentWrap
        ) = OperAdPreviewItemFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ENTER_SOURCE, enterSource)
                putSerializable(KEY_MOMENT_WRAP, momentWrap)
            }
        }
    }

}
