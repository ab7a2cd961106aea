/*
 * Drives an animated SVGA share button for whichever moment is bound, decoding the asset once and
 * reusing the cached drawable afterwards. bindMoment resets the previously bound view to a static
 * icon when the moment changes. It then records the new view and moment in the shared view model
 * and starts or stops the animation. Moment ids clicked through the button go into
 * sharedMomentIds, and toggleAnimation keeps the animation stopped for any id in that set, while
 * each click is also forwarded to the listener from setClickListener.
 */
package com.ai.fly.video.preview

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.video.R
import com.ai.fly.video.preview.guide.GuideHelper
import com.ai.fly.video.share.VideoShareBottomViewModel
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.log.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class ShareSvgaHelper(activity: FragmentActivity) {
    private val svgaFileName = "video_whatsapp_share.svga"

    var svgaView: SVGAImageView? = null
        private set

    /**
     * Moment ids whose share button was clicked; on later binds their animation is stopped instead
     * of started.
     */
    val sharedMomentIds = hashSetOf<Long>()

    var viewModel: VideoShareBottomViewModel =
        ViewModelProviders.of(activity).get(VideoShareBottomViewModel::class.java)

    private var svgaParser: SVGAParser? = SVGAParser(activity)

    private var clickListener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    fun bindMoment(shareIv: SVGAImageView?, moment: MomentWrap?, enterFrom: String) {
        // Compares against the previously bound moment; when it differs, the old view stops and
        // reverts to the static icon at 44dp width.
        if (moment?.lMomId != viewModel.moment?.lMomId) {
            this.svgaView?.stopAnimation()
            this.svgaView?.clearAnimation()
            val params = this.svgaView?.layoutParams
            params?.width = DimensionUtil.dp2px(44f)
            this.svgaView?.layoutParams = params
            this.svgaView?.setImageResource(R.drawable.video_flow_abtest_whatsapp)
        }
        svgaView = shareIv
        viewModel.moment = moment
        if (shareIv != null) {
            shareIv.loops = -1
            // Captured before the asynchronous decode and reassigned in the callback after the
            // drawable is set.
            val layoutParams = shareIv.layoutParams
            // Reuses the drawable decoded on an earlier bind; until the first decode completes,
            // every bind starts its own decode.
            if (drawable != null) {
                shareIv.setImageDrawable(drawable)
                toggleAnimation(shareIv, moment)
            } else {
                loadSvga(shareIv, svgaFileName) {
                    this.drawable = it
                    shareIv.setImageDrawable(drawable)
                    toggleAnimation(shareIv, moment)
                    shareIv.layoutParams = layoutParams
                }
            }
        }
        shareIv?.setOnClickListener {
            if (shareIv.isAnimating) {
                shareIv.stopAnimation()
            }
            moment?.let {
                Logger.info("whs add mSharedMomentIdSet.hashCode:${sharedMomentIds.hashCode()}")
                sharedMomentIds.add(it.lMomId)
            }

            clickListener?.onClick(shareIv)
        }
    }

    var drawable: SVGADrawable? = null

    private fun toggleAnimation(shareIv: SVGAImageView?, moment: MomentWrap?) {
        Logger.info("whs startAnimation 11 shareIv.hashCode:${shareIv?.hashCode() ?: 0}")
        // A null moment gives a null id, which is never in the set, so the animation starts.
        if (!sharedMomentIds.contains(moment?.lMomId)) {
            Logger.info("whs startAnimation 22 shareIv.hashCode:${shareIv?.hashCode() ?: 0}")
            shareIv?.startAnimation()
        } else {
            shareIv?.stopAnimation()
        }
    }

    private fun loadSvga(
        svgaView: SVGAImageView?,
        assetName: String,
        callback: GuideHelper.DrawableCallback?
    ) {
        if (svgaView != null && !TextUtils.isEmpty(assetName)) {
            svgaParser!!.decodeFromAssets(assetName, SvgaLoadCallback(svgaView, callback))
        }
    }

    internal class SvgaLoadCallback(
        private val view: SVGAImageView?,
        private val callback: GuideHelper.DrawableCallback?
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val svgaDrawable = SVGADrawable(videoItem)
            if (view == null) {
                return
            }
            callback?.onLoaded(svgaDrawable)
        }

        /**
         * A failed decode calls nothing back, leaving drawable null so the next bind tries again.
         */
        override fun onError() {}
    }


    fun stopSvga() {
        svgaView?.stopAnimation()
    }

}
