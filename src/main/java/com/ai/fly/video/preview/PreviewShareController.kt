/*
 * Drives a share button that plays an SVGA animation and, on tap, records statistics, sets the
 * view model's share type to 8 and shows an interstitial ad. The constructor creates the parser,
 * checks once whether the target app is installed and subscribes to the view model's download
 * status, whose codes open, update and close a progress dialog. A finished download is shared only
 * while share type 8 is set. One decoded drawable is cached and reused across bound views, and the
 * set of tapped moment ids decides whether a bound view animates or stays still.
 */
package com.ai.fly.video.preview

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ad.admob.PushShowAdManager
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.video.R
import com.ai.fly.video.preview.guide.GuideHelper
import com.ai.fly.video.share.VideoShareBottomViewModel
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.commonutil.util.PackageUtil
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.log.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import tv.athena.core.axis.Axis
import java.io.File

class PreviewShareController(private val activity: FragmentActivity) {

    private val viewModel = ViewModelProviders.of(activity).get(VideoShareBottomViewModel::class.java)
    private var progressDialog: CommonProgressDialog? = null

    private var shareSvgaView: SVGAImageView? = null
    private val svgaAssetName = "video_whatsapp_share.svga"
    private var svgaDrawable: SVGADrawable? = null

    private var shareTag: String? = null

    /**
     * Ids of moments tapped during this controller's lifetime; toggleShareAnimation keeps the
     * animation stopped for these ids.
     */
    private val mSharedMomentIdSet: HashSet<Long> = hashSetOf()

    private var svgaParser: SVGAParser? = null

    /**
     * Checked only at construction, so installing the app later is not seen until a new controller
     * is created.
     */
    private var whatsappInstalled = true

    init {
        svgaParser = SVGAParser(activity)
        checkWhatsappInstalled()
        observeShareState()
    }

    private fun checkWhatsappInstalled() {
        whatsappInstalled = PackageUtil.isAppInstalled("com.whatsapp", 0)
    }

    fun hideProgress() {
        dismissProgressDialog()
    }

    private fun dismissProgressDialog() {
        // A null or hidden dialog is left alone, and any exception thrown by dismiss is swallowed.
        progressDialog.takeIf { it?.isShowing == true }?.let {
            try {
                it.dismiss()
            } catch (e: Exception) {
                // dismiss failures are ignored
            }
        }
    }

    private fun observeShareState() {
        // Reloaded once per controller, before any tap can reach showPushInterstitial.
        PushShowAdManager.reloadAd(activity)
        // The observer is bound to the activity lifecycle, and null states are ignored.
        viewModel.downloadStatus.observe(activity, Observer { loadState ->
            loadState ?: return@Observer
            when (loadState.code) {
                // started
                3 -> showProgressDialog()
                // finished
                0 -> {
                    dismissProgressDialog()
                    val path = loadState.path
                    // The share type is 8 after a tap and is reset to 0 when the dialog is
                    // cancelled, so a download finishing after cancel is not shared; a missing
                    // path or file is dropped without a message.
                    if (path != null && viewModel.shareType == 8) {
                        // Whatsapp 分享
                        val file = File(path)
                        if (file.exists()) {
                            // share
                            viewModel.shareWhatsappApp(activity, path, shareTag)
                        }
                    }
                }
                // failed
                2 -> {
                    dismissProgressDialog()
                    val errorMsg = loadState.error?.message
                            ?: activity.getString(R.string.str_video_download_fail_please_retry)
                    ToastUtil.showToast(errorMsg)
                }
                // progress
                1 -> {
                    // Progress is treated as a fraction: 0.42 shows 42, and toInt truncates, so
                    // 0.999 shows 99.
                    updateProgress((loadState.progress * 100).toInt())
                }
            }
        })
    }

    private fun updateProgress(progress: Int) {
        // Progress arriving before the dialog is shown, after it is dismissed or after the
        // activity is destroyed is dropped.
        if (progressDialog?.isShowing == true && !activity.isDestroyed) {
            progressDialog?.setProgress(progress)
        }
    }


    fun bindSvgaView(shareIv: SVGAImageView?, moment: MomentWrap?, enterFrom: String) {
        // When a different moment is bound (compared by lMomId), the previously bound view is
        // stopped and reset to the static icon at 44dp width before being replaced. Rebinding the
        // same moment leaves it untouched.
        if (moment?.lMomId != viewModel.moment?.lMomId) {
            shareSvgaView?.stopAnimation()
            shareSvgaView?.clearAnimation()
            shareSvgaView?.layoutParams?.also {
                it.width = DimensionUtil.dpToPx(44f)
                shareSvgaView?.layoutParams = it
            }
            shareSvgaView?.setImageResource(R.drawable.video_flow_abtest_whatsapp)
        }

        shareSvgaView = shareIv
        viewModel.moment = moment
        shareIv?.also {
            shareIv.loops = -1
            // Captured before decoding so the params can be restored once the asynchronous load
            // completes.
            val originalParams = shareIv.layoutParams
            // Binds that happen before the first decode completes each start their own decode;
            // after that, the cached drawable is reused.
            if (svgaDrawable != null) {
                shareIv.setImageDrawable(svgaDrawable)
                toggleShareAnimation(shareIv, moment)
            } else {
                loadSvga(shareIv, svgaAssetName, object : GuideHelper.DrawableCallback {
                    override fun onLoaded(drawable: SVGADrawable) {
                        svgaDrawable = drawable
                        shareIv.setImageDrawable(drawable)
                        toggleShareAnimation(shareIv, moment)
                        shareIv.layoutParams = originalParams
                    }
                })
            }
        }

        shareIv?.setOnClickListener {
            if (!whatsappInstalled) {
                ToastUtil.showToast(activity.getString(R.string.str_whatsapp_is_not_installed))
                PushShowAdManager.showPushInterstitial(activity)
                return@setOnClickListener
            }

            // Non-local moments also report through the view model and use a different event name;
            // local ones pass no moment to reportShare.
            val isLocalMoment: Boolean = viewModel.isLocalMoment()
            if (!isLocalMoment) {
                val params: MutableMap<String, String> = HashMap()
                params["videoId"] = (moment?.lMomId ?: 0L).toString()
                params["shareType"] = "whatsapp"
                val commonService = Axis.getService(CommonService::class.java)
                // If the service is missing, the chained null becomes the string "null" rather
                // than failing.
                params["country"] = commonService?.getCountry().toString()
                params["sourceFrom"] = enterFrom
                StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content", params)
                viewModel.reportShare(moment, "whatsapp")
                reportShare("whatsapp", false, moment, enterFrom)
            } else {
                val params: MutableMap<String, String> = HashMap()
                params["videoId"] = (moment?.lMomId ?: 0L).toString()
                params["shareType"] = "whatsapp"
                val commonService = Axis.getService(CommonService::class.java)
                params["country"] = commonService?.getCountry().toString()
                params["sourceFrom"] = enterFrom
                StatisticsAgent.getInstance().onEvent("videoLookShare", "content", params)
                reportShare("whatsapp", true, null, enterFrom)
            }

            // This marks the next finished download for sharing in observeShareState.
            viewModel.applyShareType(8)
            if (moment != null) {
                Logger.info("whs add mSharedMomentIdSet.hashCode:" + mSharedMomentIdSet.hashCode())
                mSharedMomentIdSet.add(moment.lMomId)
            }
            // The view is stopped so that a tapped moment stays still, matching what
            // toggleShareAnimation does on later binds.
            if (shareIv.isAnimating) {
                shareIv.stopAnimation()
            }

            PushShowAdManager.showPushInterstitial(activity)
        }
    }

    /**
     * The dialog is created lazily and reused, and its cancel listener is reassigned on each call.
     * Cancelling resets the share type and stops the download.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CommonProgressDialog(activity)
            progressDialog?.setCanceledOnTouchOutside(false)
        }
        progressDialog?.setMessage(R.string.loading)
        progressDialog?.setProgress(0)

        progressDialog?.setOnCancelListener {
            dismissProgressDialog()
            ToastUtil.showToastRes(R.string.str_app_cancel_generate)
            viewModel.shareType = 0
            viewModel.cancelDownload()
        }
        if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    fun toggleShareAnimation(shareIv: SVGAImageView?, moment: MomentWrap?) {
        Logger.info("whs startAnimation 11 shareIv.hashCode:" + shareIv.hashCode())

        // A null moment gives a null id, which is never added to the set, so its view animates.
        if (!mSharedMomentIdSet.contains(moment?.lMomId)) {
            Logger.info("whs startAnimation 22 shareIv.hashCode:" + shareIv.hashCode())

            shareIv?.startAnimation()
        } else {
            shareIv?.stopAnimation()
        }
    }

    private fun loadSvga(shareIv: SVGAImageView?, svgaPath: String, callback: GuideHelper.DrawableCallback?) {
        if (shareIv == null) return
        if (TextUtils.isEmpty(svgaPath)) return
        // The parser is created in init, so the non-null assertion holds for the controller's
        // whole life.
        svgaParser!!.decodeFromAssets(svgaPath, SvgaLoadCallback(shareIv, callback))
    }

    /**
     * Wraps a decoded entity in a drawable and forwards it to the callback only when a view was
     * supplied.
     */
    class SvgaLoadCallback(private val view: SVGAImageView?, private val callback: GuideHelper.DrawableCallback?) : SVGAParser.ParseCompletion {
        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
            val drawable = SVGADrawable(svgaVideoEntity)
            view ?: return
            callback?.onLoaded(drawable)
        }

        override fun onError() {

        }
    }

    /**
     * Alias of bindSvgaView; it rebinds and may or may not start the animation, depending on the
     * set of tapped ids.
     */
    fun startAnimation(shareIv: SVGAImageView?, moment: MomentWrap?, enterFrom: String) =
        bindSvgaView(shareIv, moment, enterFrom)

    /**
     * Stops only the most recently bound view; views bound earlier are not touched.
     */
    fun stopAnimation() = stopShareAnimation()

    fun stopShareAnimation() {
        shareSvgaView?.stopAnimation()
    }


    private fun reportShare(channel: String, fromLook: Boolean, moment: MomentWrap?, enterFrom: String) {
    }


}
