/*
 * Shows one moment's video inside a pager-style page, with a cover image, playback through a
 * player borrowed from the host activity, share and download buttons, and a progress dialog for
 * posting. newInstance packs the entry source and MomentWrap into arguments, onCreate reads them
 * back, and loadData puts up the cover. When the page becomes visible it sizes and attaches the
 * performer's texture view, then starts playback. When it becomes hidden it pauses the performer.
 * Post states from the view model reach LoadStateObserver, which drives the dialog with simulated
 * ticks on a main-looper Handler until success or failure.
 */
package com.ai.fly.video.look

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.common.mvvm.LoadState
import com.ai.fly.video.BaseSupportFragment
import com.ai.fly.video.R
import com.ai.fly.video.VideoActionListener
import com.ai.fly.video.VideoPlayerViewCallBack
import com.ai.fly.video.share.VideoShareBottomDialogFragment
import com.ai.fly.video.util.VideoLookUtil
import com.dralavo.commonutil.util.ClickUtil
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.imageloader.ImageLoader
import com.dralavo.vod.util.UrlUtil
import kotlinx.android.synthetic.main.video_look_fragment.*

class VideoLookItemFragment : BaseSupportFragment(), View.OnClickListener {
    // Created on first use by showProgressDialog and reused for later posts.
    private var progressDialog: CommonProgressDialog? = null
    // Elapsed-realtime timestamp taken when the page last became visible, so hiding it can measure
    // how long it was shown.
    private var lastTime: Long = 0
    // Filled from arguments in onCreate and again by bindMoment; other classes can read it but not
    // replace it.
    var momentWrap: MomentWrap? = null
        private set
    private var actionListener: VideoActionListener? = null
    // Stays "none" when the arguments carry no entry source.
    private var enterFrom = "none"

    val viewModel: VideoLookItemViewModel by lazy {
        ViewModelProviders.of(this).get(VideoLookItemViewModel::class.java)
    }

    private val loadStateObserver = LoadStateObserver()

    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            // Any exception thrown while dismissing is swallowed, so a dialog whose window is gone
            // cannot crash the caller.
            try {
                progressDialog?.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    private fun updateProgress(v: Int) {
        // Does nothing once the dialog is dismissed or the fragment is detached, so late ticks are
        // harmless.
        if (progressDialog != null && progressDialog?.isShowing == true && isAdded) {
            progressDialog?.setProgress(v)
        }
    }

    private fun showProgressDialog() {
        if (progressDialog == null) {
            // With no activity the dialog stays null, and every later call on it is a no-op.
            progressDialog = activity?.let { CommonProgressDialog(it) }
            progressDialog?.setCanceledOnTouchOutside(false)
        }

        progressDialog?.setMessage(R.string.str_app_post_video_ing)
        progressDialog?.setProgress(0)
        // Set again on every show; cancelling dismisses the dialog, stops the post in the view
        // model and reports -1 as the elapsed time.
        progressDialog?.setOnCancelListener {
            dismissProgressDialog()
            ToastUtil.showInfo(R.string.str_app_cancel_generate)
            viewModel.cancelPost()
            viewModel.reportPostEvent("videoLookPostCancel", "video_look", -1L)
        }

        if (progressDialog?.isShowing != true) {
            progressDialog?.show()
        }
    }

    override fun getRootLayoutId() = R.layout.video_look_fragment

    override fun initListener() {
        videoShareIv.setOnClickListener(this)
        downloadIv.setOnClickListener(this)
        viewModel.saveResultLiveData().observe(this, Observer {
            if (it == null) return@Observer
            // The first value of the pair says whether the save worked.
            if (it.first) {
                ToastUtil.showSuccess(R.string.str_save_success)
            } else {
                ToastUtil.showError(R.string.str_save_image_fail)
            }
        })
        viewModel.postStateLiveData().observe(this, loadStateObserver)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (activity is VideoActionListener) {
            // Without a host that implements VideoActionListener, no performer is ever found, so
            // playback setup and pausing are skipped.
            actionListener = activity as VideoActionListener
        }
    }

    override fun onClick(view: View?) {
        // Rapid repeat clicks are dropped; a null view gets through but matches no id below.
        if (view != null && ClickUtil.isFastClick(view)) {
            return
        }

        when (view?.id) {
            R.id.videoShareIv -> {
                activity?.supportFragmentManager?.let {
                    VideoShareBottomDialogFragment.show(it, enterFrom, momentWrap)
                }
            }
            R.id.downloadIv -> {
                // The download starts only when a moment is bound, but onDownload runs either way.
                momentWrap?.let { viewModel.downloadVideo(it) }
                onDownload()
            }
        }
    }

    private fun onDownload() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterFrom = arguments?.getString("key_enter_source") ?: enterFrom
        // Requires a MomentWrap under this key, as newInstance supplies; the non-null cast throws
        // if it is missing.
        momentWrap =
            arguments?.getSerializable("key_moment_wrap") as MomentWrap
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the handler stops updating after the fragment is destroyed.
        loadStateObserver.cancelTicks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData(savedInstanceState: Bundle?) {
        bindMoment(momentWrap)
    }


    override fun onFragmentInvisible() {
        val time = SystemClock.elapsedRealtime()
        // Integer seconds since becoming visible, e.g. 12500 ms gives 12.
        val elapse = (time - lastTime) / 1000
        lastTime = time
        onElapsed(elapse.toInt())

        actionListener?.performer?.pause()
    }

    private fun onElapsed(second: Int) {

    }

    override fun onFragmentVisible() {
        val performer = actionListener?.performer
        if (performer != null) {
            lastTime = SystemClock.elapsedRealtime()
            onPlayStart()
            // Missing video dimensions are passed as 0; UrlUtil decides the on-screen size.
            val size = calculateVideoSize(
                momentWrap?.tVideo?.iWidth ?: 0,
                momentWrap?.tVideo?.iHeight ?: 0
            )
            performer.attachTextureView(
                vodPlayerView.getTextureParent(), RelativeLayout.LayoutParams(size[0], size[1])
            )
            performer.bindPlayerView(vodPlayerView)
            vodPlayerView.viewAction = performer
        }
        // Called even when no performer exists; loadVideo then returns early.
        loadVideo()
        momentWrap?.let { viewModel.reportVideoShow(it.lMomId) }
    }

    private fun onPlayStart() {

    }

    private fun loadVideo() {
        // Returns without playing when the page is hidden, no moment or URL exists, there is no
        // performer, or it is already playing.
        if (isHidden) {
            return
        }
        val momentWrap = momentWrap ?: return
        val videoUrl = momentWrap.tVideo?.sVideoUrl
        val quicVideoUrl = momentWrap.tVideo?.sQuicVideoUrl
        if (TextUtils.isEmpty(quicVideoUrl) && TextUtils.isEmpty(videoUrl)) {
            return
        }
        val actionListener = actionListener ?: return
        val performer = actionListener.performer ?: return
        if (performer.isPlaying()) {
            return
        }
        // The QUIC URL takes precedence whenever both are set.
        val url = when {
            !TextUtils.isEmpty(quicVideoUrl) -> quicVideoUrl
            !TextUtils.isEmpty(videoUrl) -> videoUrl
            else -> null
        }
        // Tells the view that the performer is being asked to play the URL it already has.
        if (url != null && url == performer.currentUrl()) {
            vodPlayerView.onChangeToSameUrl()
        }

        vodPlayerView.setVideoPlayerViewCallBack(object : VideoPlayerViewCallBack {
            override fun onPlayError(url: String, what: Int, extra: Int): Boolean {
                // Reads the moment at error time and passes the plain video URL and transcoded
                // items to handlePlayError.
                val list = VideoLookUtil.convertTransItems(this@VideoLookItemFragment.momentWrap?.tVideo?.vTransVideo)
                return VideoLookUtil.handlePlayError(performer, url, videoUrl, "", list)
            }
        })

        val list = VideoLookUtil.convertTransItems(momentWrap.tVideo?.vTransVideo)
        VideoLookUtil.startPlay(performer, videoUrl, quicVideoUrl, list)
    }

    private fun showCover(url: String?, cover: String?) {
        if (isHidden || momentWrap == null) {
            return
        }
        // Uses the video URL as the image source when the cover URL is null or empty.
        vodPlayerView.addCoverView(createCoverView(if (cover.isNullOrEmpty()) url else cover))
    }

    private fun calculateVideoSize(width: Int, height: Int): IntArray {
        return UrlUtil.calculateListVideoWidthHeight(
            width, height
        )
    }

    private fun createCoverView(url: String?): ImageView {
        val imageView = ImageView(activity)
        val size = calculateVideoSize(
            momentWrap?.tVideo?.iWidth ?: 0,
            momentWrap?.tVideo?.iHeight ?: 0
        )
        // Same size as the texture view and centred, so the cover lines up with the video.
        val layoutParams = RelativeLayout.LayoutParams(size[0], size[1])
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        imageView.layoutParams = layoutParams
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        url?.let{
            ImageLoader.with(this).load(imageView, it, R.drawable.default_cover_bg_no_corner)
        }
        return imageView
    }

    private fun bindMoment(momentWrap: MomentWrap?) {
        // Null input leaves the current moment and cover unchanged.
        if (momentWrap == null) {
            return
        }
        this.momentWrap = momentWrap
        val url = momentWrap.tVideo?.sVideoUrl
        showCover(url, momentWrap.tVideo?.sCoverUrl)
    }

    fun onPostSuccess() {
    }

    // Reacts to post states: 3 starts a post, 1 reports real progress, 0 means success and 2 means
    // failure.
    inner class LoadStateObserver : Observer<LoadState> {
        private val handler: Handler
        private var startTime: Long = 0
        private var progress = 0
        private var targetProgress = 0

        override fun onChanged(loadState: LoadState?) {
            if (loadState == null) return

            if (loadState.state == 3) {
                // startTime is later used to report how long the post took.
                startTime = SystemClock.elapsedRealtime()
                progress = 0
                showProgressDialog()
                scheduleTick()
            } else if (0 == loadState.state) {
                cancelTicks()

                dismissProgressDialog()
                ToastUtil.showSuccess(R.string.material_video_post_success)

                val elapse = SystemClock.elapsedRealtime() - startTime
                viewModel.reportPostEvent("videoLookPostSuceess", "video_look", elapse)

                onPostSuccess()
            } else if (1 == loadState.state) {
                // Real progress arrives as a fraction, e.g. 0.42 becomes 42; taking the max stops
                // the bar dropping below a higher simulated value.
                targetProgress = (100 * loadState.progress).toInt()
                progress = Math.max(targetProgress, progress)

                updateProgress(progress)
            } else if (2 == loadState.state) {
                cancelTicks()

                dismissProgressDialog()
                ToastUtil.showError(R.string.material_video_post_fail)

                val elapse = SystemClock.elapsedRealtime() - startTime
                viewModel.reportPostFail(momentWrap?.tVideo?.sVideoUrl ?: "", "video_look", elapse, loadState.message)
                viewModel.reportPostEvent("videoLookPostFail", "video_look", elapse)
            }
        }

        // Simulated progress: ticks slow down as progress grows and stop at 95.
        private fun scheduleTick() {
            // Below 50 each step waits a random 100–400 ms; at 60, for example, it waits 2 s.
            if (progress < 50) {
                handler.sendEmptyMessageDelayed(0, (100 + Math.random() * 300).toInt().toLong())
            } else if (progress < 75) {
                handler.sendEmptyMessageDelayed(0, 2000L)
            } else if (progress < 95) {
                handler.sendEmptyMessageDelayed(0, 3000L)
            } else {
                // At 95 or more the ticks stop, and only state 1 updates can move the bar further.
                handler.removeMessages(0)
            }
        }

        fun cancelTicks() {
            handler.removeMessages(0)
        }

        init {
            // Runs on the main looper, so tick updates touch the dialog on the UI thread.
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 0) {
                        // Clears duplicates so only one tick is pending at a time.
                        removeMessages(0)

                        progress++
                        progress = Math.min(progress, 100)
                        updateProgress(progress)

                        scheduleTick()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Callers should use this factory so that onCreate finds both arguments.
         */
        @JvmStatic
        fun newInstance(enterFrom: String, momentWrap: MomentWrap): VideoLookItemFragment {
            val fragment = VideoLookItemFragment()
            val bundle = Bundle()
            bundle.putString("key_enter_source", enterFrom)
            bundle.putSerializable("key_moment_wrap", momentWrap)
            fragment.arguments = bundle
            return fragment
        }
    }
}
