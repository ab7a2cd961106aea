/*
 * Shows either a static header image or a non-looping pager of videos, playing the selected page's
 * clip through one shared VodPerformer. The video list comes from the fragment arguments in
 * initData, which fills the pager and registers the page callback built in initListener. On each
 * page selection that callback finds the page view, moves the player's texture into it and plays
 * the page's URL from the start. Playback starts muted; setVolume stores a level that is reapplied
 * after buffering, and the music-stream volume read at view creation is reapplied on destroy
 * before the player is released.
 */
package com.ai.fly.pay.inapp.banner

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.pay.R
import com.yy.transvod.player.PlayerOptions
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.pay_inapp_sub_banner.*
import framework.base.util.log.Logger
import lib.shared.vod.SimpleVodListener
import lib.shared.vod.VodViewListener
import lib.shared.vod.config.PlayerConfigBuilder
import sdk.player.vod.VodPerformer
import shared.common.utils.base.DensityUtil

class BannerFragment : BizBaseFragment() {
    private var videoList: List<Video>? = null
    private var bannerViewPager: BannerViewPager<Video>? = null
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private var videoPerformer: VodPerformer? = null
    /**
     * Level reapplied on every buffer end; it stays 0 until setVolume is called, so playback
     * remains muted by default.
     */
    private var currVolume = 0

    /**
     * Page view that last received the player texture; findVideoViewAt uses it to locate the next
     * page.
     */
    private var currPlayerView: View? = null

    /**
     * -1 means no stream volume was captured, and onDestroy then leaves the player volume
     * unchanged.
     */
    private var originVideoVolume = -1

    companion object {
        fun newInstance(videoList: ArrayList<Video>?): BannerFragment {
            val fragment = BannerFragment()
            // A null or empty list leaves the arguments unset, so initData falls back to the
            // default header image.
            if (videoList.isNullOrEmpty()) return fragment
            val args = Bundle().apply {
                putParcelableArrayList("video_list", videoList)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getBannerViewPager(fragment: BannerFragment): BannerViewPager<Video>? = fragment.bannerViewPager
    }


    private fun createPlayerOptions(): PlayerOptions = PlayerConfigBuilder().build()

    override fun getRootLayoutId(): Int = R.layout.pay_inapp_sub_banner

    /**
     * The performer is created once and kept across calls; the pager is configured only when the
     * list is non-empty.
     */
    override fun initData() {
        super.initData()
        val list = arguments?.get("video_list")
        if (list != null) {
            @Suppress("UNCHECKED_CAST")
            videoList = list as ArrayList<Video>
        }
        if (videoList.isNullOrEmpty()) {
            updateVisibility(View.VISIBLE, View.GONE)
            defaultIv.setImageResource(R.drawable.pay_img_header)
        } else {
            if (videoPerformer == null) {
                videoPerformer = VodPerformer(
                    activity,
                    createPlayerOptions()
                ).also {
                    it.initPlayer()
                }
            }
            // Muted until the first buffer end applies currVolume.
            videoPerformer?.setVolume(0)
            updateVisibility(View.GONE, View.VISIBLE)
            videoList?.let {
                bannerViewPager?.apply {
                    setCanLoop(false)
                    setAutoPlay(false)
                    setIndicatorSliderColor(Color.parseColor("#6FFFFFFF"), Color.parseColor("#FF5416"))
                    setIndicatorSlideMode(2)
                    setIndicatorMargin(0, 0, 0, DensityUtil.dip2px(4f))
                    setIndicatorGravity(0)
                    setAdapter(VideoBannerAdapter(activity))
                    // Registers the callback built in initListener, so initListener must already
                    // have run for page selection to start playback.
                    registerOnPageChangeCallback(pageChangeListener)
                    create()
                    setOffScreenPageLimit(3)
                }
                // The list is non-null inside this branch, so the assertion cannot fail here.
                bannerViewPager?.refreshData(videoList!!)
            }
        }
    }

    /**
     * Builds the callback only once, so repeated calls keep a single listener instance.
     */
    override fun initListener() {
        if (pageChangeListener == null) {
            pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Any exception while searching the pager's children becomes null, which skips
                    // playback for this selection.
                    val view: View? = try {
                        findVideoViewAt(position)
                    } catch (e: Exception) {
                        null
                    }
                    if (view != null && view is BannerVideoView) {
                        val mLayoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // The player's texture fills the page's textureParent, so one player moves
                        // from page to page instead of one player per page.
                        videoPerformer?.attachToParent(view.textureParent, mLayoutParams)
                        currPlayerView = view
                        videoPerformer?.setVodListener(VodViewListener(view,
                            object : SimpleVodListener() {
                                // Buffering ends with the volume restored from currVolume, the
                                // level set earlier through setVolume.
                                override fun onBufferEnd() {
                                    super.onBufferEnd()
                                    videoPerformer?.setVolume(currVolume)
                                }

                                override fun onFirstFrameShow(p0: Long, p1: Long) {
                                    super.onFirstFrameShow(p0, p1)
                                }

                                override fun onRepeatlyPlayVideo(p0: Long, p1: Long, p2: Long) {
                                    super.onRepeatlyPlayVideo(p0, p1, p2)
                                }
                            }))
                        view.setViewAction(videoPerformer)
                        videoList?.run {
                            val model = get(position)
                            model.url?.let { url ->
                                if (url == videoPerformer?.getCurrentUrl()) {
                                    view.onChangeToSameUrl()
                                }
                                Logger.info("bannerFragment play position $position : $url")
                                // Playback always restarts at position 0, even for the same URL.
                                videoPerformer?.play(url, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initView(p0: Bundle?) {
        super.initView(p0)
        @Suppress("UNCHECKED_CAST")
        bannerViewPager = findViewById(R.id.bannerView) as BannerViewPager<Video>?
    }


    // Picks the page view that follows the current player view among the pager's attached children.
    private fun findVideoViewAt(pos: Int): View? {
        (bannerViewPager?.getChildAt(0) as? ViewPager2)?.takeIf {
            it.childCount > 0
        }?.let {
            val innerVp = it
            val innerVpChild = innerVp[0]
            if (innerVpChild is RecyclerView) {
                // Counts only the RecyclerView children currently attached, not every item in the
                // list.
                val reduceChildCount = innerVpChild.childCount
                var reducePos = pos
                // Example: with 3 attached children and the current player view at index 2,
                // reducePos becomes (2+1)%3 = 0; if the player view is not found, as on the first
                // selection, pos itself is used as the child index.
                for (i in 0 until reduceChildCount) {
                    if (innerVpChild.getChildAt(i) == currPlayerView) {
                        reducePos = (i + 1) % reduceChildCount
                        break
                    }
                }
                // ViewGroup.getChildAt returns null for an index outside the attached range.
                return innerVpChild.getChildAt(reducePos)
            }
        }
        return null
    }

    private fun saveOriginVolume() {
        // Reads the current music-stream level so onDestroy can restore it.
        val am = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        originVideoVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the base implementation, so the volume is captured before any view setup in
        // the base class.
        saveOriginVolume()
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The volume is set before release, while the player still exists.
        if (originVideoVolume >= 0) videoPerformer?.setVolume(originVideoVolume * 1000)
        videoPerformer?.release()
    }

    private fun updateVisibility(default: Int, banner: Int) {
        defaultIv.visibility = default
        bannerViewPager?.visibility = banner
    }

    override fun onPause() {
        super.onPause()
        videoPerformer?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoPerformer?.resume()
    }

    /**
     * Stores the level so later buffer ends reapply it instead of the initial mute.
     */
    fun setVolume(value: Int) {
        videoPerformer?.setVolume(value)
        currVolume = value
    }
}
