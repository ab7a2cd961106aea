/*
 * Player overlay that inflates a layout into itself and switches its cover, start button,
 * spinners, bottom progress bar and error views as player callbacks arrive. Subclasses can replace
 * the layout id and most view lookups; a lookup returning null turns every change to that view
 * into a no-op. Clicks on the start view, error image and texture container are passed to
 * viewAction when one is set. The callbacks and setPlaying keep isPlaying current, and
 * autoAdjustLayout decides whether a reported video size resizes TextureView children.
 */
package com.dralavo.vod.ui

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import player.VodPlayerCallback
import player.VodViewAction

import com.dralavo.vod.R

import util.VideoSizeCalculator

/**
 * 标准化的播放视图
 */
open class StandardVodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), VodPlayerCallback, View.OnClickListener {

    private val TAG = "StandardVodView"

    val DELAY_TIME = 3000L // 延迟时间, 3000毫秒

    /**
     * Set true by first frame, resume, buffer end and play start; set false by pause, stop, buffer
     * start, error retry and a shown error.
     */
    private var isPlaying: Boolean = false
    private var dataSource: String? = null

    /**
     * False by default; when true, onVideoWidthHeight fits each TextureView in the texture
     * container to the video size.
     */
    private var autoAdjustLayout: Boolean = false

    init {
        // Inflation must come first, since every lookup below finds its view among the children
        // added here.
        View.inflate(context, getLayoutId(), this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // These three listeners let onClick tell the clicked view apart by comparing it with each
        // lookup.
        getStartView()?.apply {
            setOnClickListener(this@StandardVodView)
        }
        getErrorImageView()?.apply {
            setOnClickListener(this@StandardVodView)
        }
        getTextureParent()?.apply {
            setOnClickListener(this@StandardVodView)
        }
        // Starts in the cover state, with the start, spinner, buffer and error views hidden.
        resetToCover()
    }

    fun setAutoAdjustLayout(autoAdjustLayout: Boolean) {
        this.autoAdjustLayout = autoAdjustLayout
    }

    fun setPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    open fun getLayoutId(): Int = R.layout.standard_vod_layout
    open fun getPbLoadingView(): View? = findViewById(R.id.loadingPb)
    open fun getBottomPbLoadingView(): ProgressBar? = findViewById(R.id.bottomProgressbar)
    open fun getBufferLoadingView(): VideoBufferLoadingView? = findViewById(R.id.bufferLoadingView)
    open fun getStartView(): PlayView? = findViewById(R.id.startIv)
    open fun getCoverContainerView(): ViewGroup? = findViewById(R.id.thumbRl)
    open fun getErrorImageView(): ImageView? = findViewById(R.id.errorIv)
    open fun getErrorTextView(): TextView? = findViewById(R.id.errorTv)

    fun getTextureParent(): ViewGroup? = findViewById(R.id.surfaceContainer)

    /**
     * While null, clicks on the three registered views are ignored.
     */
    var viewAction: VodViewAction? = null // view事件监听器

    /**
     * Clearing the container first keeps exactly one cover view inside it.
     */
    fun addCoverView(coverView: View) {
        getCoverContainerView()?.apply {
            removeAllViews()
            reparentView(this, coverView)
        }
    }

    // 先从原父布局移除, 再加入 group
    fun reparentView(group: ViewGroup, view: View) {
        // Detaching first is needed because addView throws IllegalStateException for a view that
        // still has a parent.
        val parent = view.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(view)
        }
        group.addView(view)
    }

    /**
     * The texture container's visibility is left as it is; only the cover and overlay views
     * change.
     */
    fun resetToCover() {
        getCoverContainerView()?.visibility = View.VISIBLE
        getStartView()?.visibility = View.INVISIBLE
        getBottomPbLoadingView()?.visibility = View.INVISIBLE
        getPbLoadingView()?.visibility = View.INVISIBLE
        setErrorVisible(false)
        hideBufferLoading()
    }

    /**
     * Shows the video surface like onFirstFrameShow does, but leaves isPlaying and the error views
     * untouched.
     */
    open fun onChangeToSameUrl() {
        getCoverContainerView()?.visibility = View.INVISIBLE
        getTextureParent()?.visibility = View.VISIBLE
        getStartView()?.visibility = View.INVISIBLE
    }

    override fun onFirstFrameShow(firstTime: Long, currentTime:Long) {
        isPlaying = true
        getCoverContainerView()?.visibility = View.INVISIBLE
        getTextureParent()?.visibility = View.VISIBLE
        getStartView()?.visibility = View.INVISIBLE
        setErrorVisible(false)
    }

    override fun onMetaInfoShow(currentTime: String?) {
    }

    override fun onErrorRetry(currentTime: String?) {
        isPlaying = false
    }

    /**
     * When onErrorAutoRetry returns true, views and isPlaying stay as they were, so the error view
     * is not shown.
     */
    override fun onError(url: String, errorCode: Int, extra: Int) {
        if (!onErrorAutoRetry(url, errorCode, extra)) {
            getStartView()?.visibility = View.INVISIBLE
            setErrorVisible(true)
            isPlaying = false
        }
    }


    override fun onVideoResume() {
        isPlaying = true
        getStartView()?.visibility = View.INVISIBLE
    }

    override fun onVideoPause() {
        // The start view is told to pause but its visibility is not changed here.
        getStartView()?.pause()
        isPlaying = false
    }

    override fun onVideoStop() {
        resetToCover()
        isPlaying = false
    }

    /**
     * Shows the central spinner and the buffer animation and hides the bottom bar until
     * onBufferEnd reverses this.
     */
    override fun onBufferStart() {
        getPbLoadingView()?.visibility = View.VISIBLE
        getStartView()?.visibility = View.INVISIBLE
        getBottomPbLoadingView()?.visibility = View.INVISIBLE
        showBufferLoading()
        setErrorVisible(false)
        isPlaying = false
    }

    override fun onBufferEnd() {
        getPbLoadingView()?.visibility = View.INVISIBLE
        getStartView()?.visibility = View.INVISIBLE
        getBottomPbLoadingView()?.visibility = View.VISIBLE
        hideBufferLoading()
        isPlaying = true
    }

    override fun onVideoPlayStart() {
        isPlaying = true
        getStartView()?.visibility = View.INVISIBLE
        getBottomPbLoadingView()?.visibility = View.VISIBLE
    }

    /**
     * The animation is started and stopped together with the visibility, so a hidden view is not
     * left animating.
     */
    fun showBufferLoading() {
        getBufferLoadingView()?.apply {
            visibility = View.VISIBLE
            startAnim()
        }
    }

    fun hideBufferLoading() {
        getBufferLoadingView()?.apply {
            visibility = View.INVISIBLE
            endAnim()
        }
    }

    fun setErrorVisible(visible: Boolean) {
        getErrorImageView()?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        getErrorTextView()?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 播放失败时自动重试, 返回 true 则不显示错误视图
     */
    open fun onErrorAutoRetry(url: String, errorCode: Int, extra: Int): Boolean = false

    override fun onPlayerPlayCompletion(currentTime:Long, totalTime:Long) {}

    override fun handleBuffering(duration: Long, buffering: String?) {}

    override fun onVideoLoadStart() {}

    override fun onVideoLoadFinished() {}

    override fun onCacheProgressUpdate(total: Int, duration: Int) {}

    override fun onRepeatlyPlayVideo(currentTime:Long, totalTime:Long, repeatNumber:Long) {}

    /**
     * Branches are tested in order, and each lookup runs findViewById again.
     */
    override fun onClick(v: View?) {
        when (v) {
            getStartView() -> {
                viewAction?.onStartClick(getStartView())
            }

            getErrorImageView() -> {
                viewAction?.onErrorImageClick(getErrorImageView())
            }

            getTextureParent() -> {
                viewAction?.onTextureParentClick(getTextureParent())
            }
        }
    }

    /**
     * The central spinner shown here stays until onBufferEnd or resetToCover hides it.
     */
    override fun onDuration(duration: Long) {
        getPbLoadingView()?.visibility = View.VISIBLE
    }

    override fun onProgressUpdate(total: Int, duration: Int) {
        if (getBottomPbLoadingView()?.visibility != View.VISIBLE) {
            getBottomPbLoadingView()?.visibility = View.VISIBLE
        }
        // Percent played: total 200 and duration 50 give 50f / 200 * 100 = 25; a total of 0 gives
        // NaN or Infinity, which toInt turns into 0 or Int.MAX_VALUE.
        getBottomPbLoadingView()?.progress = (duration.toFloat() / total * 100).toInt()
    }

    override fun onVideoWidthHeight(width: Long, height: Long) {
        setErrorVisible(false)
        // Only TextureView children are resized; other children of the container keep their size.
        if (autoAdjustLayout && getTextureParent() != null) {
            for (index in 0 until (getTextureParent()?.childCount ?: 0)) {
                val videoView: View? = getTextureParent()?.getChildAt(index)
                if (videoView != null && videoView is TextureView) {
                    // The container's current size is passed, or 0 before it has been measured;
                    // the result holds the width at index 0 and the height at index 1.
                    val videosize = VideoSizeCalculator
                        .calculateSize(
                            width.toInt(),
                            height.toInt(),
                            getTextureParent()?.width?:0,
                            getTextureParent()?.height?:0
                        )
                    val layoutParams = videoView.layoutParams
                    layoutParams?.width = videosize[0]
                    layoutParams?.height = videosize[1]
                    // Assigning the params back is what makes the view lay out again with the new
                    // size.
                    videoView.layoutParams = layoutParams
                }
            }
        }
    }
}
