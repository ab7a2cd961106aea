/*
 * Shows a preview of one material, either as a still or animated image or as a video played
 * through a ClickablePerformer inside the StandardVodView from the layout. Arguments written by
 * create are read back in onCreate; initView then picks image or video mode and builds the
 * performer only when there is something to play. initListener wires that performer to the view
 * and waits for the first layout pass, because the cover image is sized from the player's measured
 * width and height. Half a second after setup, startPlayback either starts playback or only sets
 * the source, depending on whether the fragment is resumed then.
 */
package com.ai.fly.biz.material.edit

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.fly.R
import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.video.VideoPlayerViewCallBack
import com.ai.fly.video.util.VideoLookUtil
import com.bi.basesdk.pojo.PreviewVideos
import com.bi.basesdk.util.UrlStringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.vod.config.DisplayConfig
import com.dralavo.vod.config.PlayerOptionsBuilder
import com.dralavo.vod.performer.ClickablePerformer
import com.dralavo.vod.ui.StandardVodView
import com.dralavo.vod.util.UrlUtil
import com.yy.bi.videoeditor.interfaces.VideoPlayController
import com.yy.transvod.player.PlayerOptions
import kotlinx.android.synthetic.main.material_previwer_fragment.*
import java.io.File
import java.io.Serializable
import java.util.Locale

class MaterialPreviewFragment : BizBaseFragment(), VideoPlayController {

    private val layoutId: Int = R.layout.material_previwer_fragment

    private var videoUrl: String? = null

    private var previewUrl: String? = null

    private var option: Option? = null

    private var previewVideos: PreviewVideos? = null

    private var performer: ClickablePerformer? = null

    companion object {
        /**
         * The four keys written here are the same keys that onCreate reads back; any of the values
         * may be null.
         */
        @JvmStatic
        fun create(
            videoUrl: String?,
            previewUrl: String?,
            option: Option?,
            previewVideos: PreviewVideos?
        ): MaterialPreviewFragment {
            return MaterialPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_VIDEO_URL", videoUrl)
                    putString("KEY_PREVIEW_URL", previewUrl)
                    putSerializable("KEY_OPTION", option)
                    putSerializable("KEY_PREVIEW_VIDEOS", previewVideos)
                }
            }
        }

        /** As [create], under the name that the local video edit pages call. */
        @JvmStatic
        fun newInstance(videoUrl: String?, previewUrl: String?, option: Option?, previewVideos: PreviewVideos?) =
            create(videoUrl, previewUrl, option, previewVideos)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            videoUrl = getString("KEY_VIDEO_URL")
            previewUrl = getString("KEY_PREVIEW_URL")
            // A missing or mistyped extra becomes null, and the rest of the fragment treats a null
            // option as neither image-only nor result page.
            option = getSerializable("KEY_OPTION") as? Option
            previewVideos = getSerializable("KEY_PREVIEW_VIDEOS") as? PreviewVideos
        }
    }

    override fun getRootLayoutId(): Int = layoutId

    override fun initListener() {
        super.initListener()
        // performer is only non-null if initView has already created it; when it is null, the next
        // two lines wire nothing.
        object : MaterialEditResultBaseFragment.Callback() {

        }
        performer?.setCallback(videoPlayer)
        videoPlayer.viewAction = performer
        videoPlayer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // The synthetic view can be null once the fragment view is gone. The listener is
                // removed first, so setup runs at most once per view.
                val view = videoPlayer ?: return
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = arguments?.getString("KEY_VIDEO_URL")
                }
                setupVideoView(view, videoUrl, previewUrl)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A null option takes the video branch.
        if (option?.justForImagePreview == true) {
            imageView.visibility = View.VISIBLE
            videoPlayer.visibility = View.GONE

            loadCover(videoUrl, previewUrl)
        } else {
            imageView.visibility = View.GONE
            videoPlayer.visibility = View.VISIBLE

            // With no direct URL and no codec variant, performer stays null and every later
            // performer call is skipped.
            if (!hasNoPreviewSource()) {
                performer = ClickablePerformer(
                    activity,
                    createPlayerOptions(),
                    DefaultPlayerConfig()
                ).apply { createPlayer() }
            }

            option?.apply {
                // Outside the result page the player fills its parent, and clearing dimensionRatio
                // drops the aspect constraint from the layout.
                if (!isResultPage) {
                    val lp = videoPlayer.layoutParams as ConstraintLayout.LayoutParams
                    lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    lp.dimensionRatio = null
                    videoPlayer.layoutParams = lp
                }
            }
        }
    }

    /**
     * Part of VideoPlayController. Any exception thrown by the performer is discarded, so the
     * caller never sees it.
     */
    override fun resumeVideo() {
        try {
            performer?.reload()
        } catch (e: Exception) {
        }
    }

    override fun pauseVideo() {
        try {
            performer?.pause()
        } catch (e: Exception) {
        }
    }

    private fun startPlayback(videoUrl: String?) {
        // The error callback and the VideoLookUtil start are installed only if the fragment is
        // resumed when this runs; otherwise the performer only receives the source URL. The empty
        // string and previewVideos are passed the same way to both the start call and the error
        // handler.
        if (isResumed) {
            videoPlayer.setVideoPlayerViewCallBack(object : VideoPlayerViewCallBack {
                override fun onPlayError(url: String, width: Int, height: Int): Boolean {
                    return VideoLookUtil.handlePlayError(performer, url, videoUrl, "", previewVideos)
                }
            })
            VideoLookUtil.startPlay(performer, videoUrl, "", previewVideos)
        } else {
            performer?.setSourceUrl(videoUrl)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        performer?.release()
    }

    override fun onResume() {
        super.onResume()
        performer?.reload()
    }

    override fun onPause() {
        super.onPause()
        performer?.pause()
    }

    /**
     * Supplies a fixed scale mode to the performer created in initView.
     */
    class DefaultPlayerConfig : DisplayConfig {

        override fun getScaleMode(): Int {
            return 1
        }
    }

    private fun createPlayerOptions(): PlayerOptions? {
        // The cache directory falls back to ".vflyVideo" under the context cache dir. If that
        // fallback cannot be created, this returns null instead of options.
        var cacheDir = AppCacheFileUtil.getCacheDir(".vflyVideo")
        if (cacheDir == null || !cacheDir.exists()) {
            if (RuntimeContext.getContext()?.cacheDir?.absolutePath != null) {
                cacheDir =
                    File(RuntimeContext.getContext()?.cacheDir?.absolutePath + File.separator + ".vflyVideo")
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    return null
                }
            }
        }

        //对播放器参数配置
        return PlayerOptionsBuilder().build()
    }

    private fun setupVideoView(view: StandardVodView, videoUrl: String?, previewUrl: String?) {
        // The global-layout callback can fire after the fragment has been detached, and adding
        // views then is skipped.
        if (!isAdded) return
        //用于预览图
        view.addCoverView(createCoverImage(previewUrl))
        //设置大小
        val layoutParam =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // The texture view is centred and fills the StandardVodView's texture parent.
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        //添加播放器逻辑view
        performer?.attachPlayerView(view.getTextureParent(), layoutParam)

        // startPlayback runs 500 ms later and checks isResumed at that moment, not now. The view
        // may detach before then; the callback does nothing once the fragment view is gone.
        view.postDelayed({ if (this@MaterialPreviewFragment.view != null) startPlayback(videoUrl) }, 500L)
    }

    private fun loadCover(cover: String?, previewUrl: String?) {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // A non-empty previewUrl wins over the cover, for example cover "a.jpg" with previewUrl
        // "b.GIF" loads "b.GIF". The lowercasing below then sends it to the GIF branch.
        val url = if (!TextUtils.isEmpty(previewUrl)) previewUrl else cover
        when {
            url?.lowercase(Locale.US)?.endsWith(".gif") == true -> {
                // GIFs bypass both the memory cache and the disk cache, so each load fetches the
                // source again.
                Glide.with(this)
                    .asGif()
                    .load(url)
                    .placeholder(R.drawable.app_bg_default_cover)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView)
            }

            url?.lowercase(Locale.US)?.endsWith(".webp") == true -> {
                // The same CenterInside is applied to static frames and, through
                // WebpDrawableTransformation, to animated WebP frames. This branch sets no
                // placeholder.
                val centerInside = CenterInside()

                Glide.with(this)
                    .load(url)
                    .optionalTransform(centerInside)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerInside))
                    .into(imageView)
            }

            else -> {
                Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.app_bg_default_cover)
                    .fitCenter()
                    .into(imageView)
            }
        }
    }

    /**
     * This returns true only when videoUrl is empty and previewVideos is either null or has empty
     * av1, h264 and h265. For example, an empty videoUrl with only h265 set returns false.
     */
    private fun hasNoPreviewSource(): Boolean {
        return if (!TextUtils.isEmpty(videoUrl)) {
            false
        } else {
            with(previewVideos ?: return true) {
                TextUtils.isEmpty(av1) && TextUtils.isEmpty(h264) && TextUtils.isEmpty(
                    h265
                )
            }
        }
    }

    private fun resizePlayer(width: Int, height: Int, margin: Int) {
        videoPlayer.layoutParams.apply {
            this.width = width
            this.height = height
        }

        val h = DimensionUtil.dp2Px(margin)
        videoPlayer.setPadding(h, 0, h, 0)
    }

    private fun createCoverImage(coverUrl: String?): ImageView {
        return ImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP

            // Only an explicit non-result option uses the player's current size. A null option
            // falls into the result-page branch, as does isResultPage true.
            if (option?.isResultPage == false) {
                layoutParams = RelativeLayout.LayoutParams(
                    videoPlayer.width,
                    videoPlayer.height
                )
            } else {
                // support video configured with underlying width and height, 16:9, etc.
                val urlSize = UrlStringUtils.parseSize(coverUrl)
                val size = if (urlSize != null && urlSize.size >= 2) {
                    UrlUtil.calcDisplaySize(
                        urlSize[0],
                        urlSize[1],
                        videoPlayer.width,
                        videoPlayer.height
                    )
                } else {
                    null
                }
                val layoutParam = RelativeLayout.LayoutParams(
                    videoPlayer.width,
                    videoPlayer.height
                )
                if (size != null && size.size >= 2) {
                    layoutParam.width = size[0]
                    layoutParam.height = size[1]
                }
                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
                layoutParams = layoutParam
            }

            // With no cover URL the cover is a plain black view. WebP covers use the CenterInside
            // loader, and all other covers use fitCenter with the default placeholder.
            if (coverUrl.isNullOrEmpty()) {
                setBackgroundColor(Color.BLACK)
            } else if (coverUrl.lowercase(Locale.US).endsWith(".webp")) {
                val centerInside = CenterInside()
                loadCoverWebp(coverUrl, centerInside)
            } else {
                loadCoverNormal(coverUrl)
            }
        }
    }

    /**
     * Glide is bound to the fragment rather than the ImageView, so the request follows the
     * fragment's lifecycle.
     */
    private fun ImageView.loadCoverWebp(coverUrl: String, centerInside: CenterInside) {
        Glide.with(this@MaterialPreviewFragment)
            .load(coverUrl)
            .optionalTransform(centerInside)
            .optionalTransform(
                WebpDrawable::class.java,
                WebpDrawableTransformation(centerInside)
            )
            .into(this)
    }

    private fun ImageView.loadCoverNormal(coverUrl: String) {
        val strGlide = Glide.with(this@MaterialPreviewFragment)
            .load(coverUrl)
        strGlide.placeholder(R.drawable.app_bg_default_cover)
            .fitCenter()
            .into(this)
    }

    /**
     * Serializable so that it can travel in the arguments Bundle.
     */
    class Option : Serializable {

        var justForImagePreview = false

        var isResultPage = false
    }

}
