/*
 * Shows a bottom-sheet of actions for one video moment: share to an app, save to the album, set as
 * video wallpaper, copy its link, delete or report. Most clicks hand a numeric share type to
 * VideoShareBottomViewModel, and its LiveData streams drive the rest. downloadStatus reports
 * progress and then a local file path, which performShareAction routes by viewModel.shareType to a
 * share call, a permission-gated save, or the wallpaper path. The wallpaper path runs a save, then
 * a cropper started for result, then onActivityResult applies the cropped file. The moment and
 * source arrive only through the arguments that the companion show fills in.
 */
package com.ai.fly.video.share

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.service.ShareService
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.biz.base.BizBaseDialogFragment
import com.ai.fly.share.TikTokShare
import com.ai.fly.video.R
import com.ai.fly.video.bean.shortlink.ShortLinkResponse
import com.ai.fly.video.event.MomentDeleteEvent
import com.ai.fly.video.event.MomentUpdateEvent
import com.ai.fly.view.ConfirmDialog
import com.ai.wallpaper.WallpaperService
import com.bi.basesdk.util.DeviceUtil
import com.template.util.widget.dialog.ProgressLoadingDialog
import com.ai.fly.utils.MediaStoreHelper as MediaStoreUtil
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.PackageUtil as AppUtil
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.network.NetworkUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.log.Logger
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.yy.mobile.util.DimenConverter
import java.io.File
import kotlinx.android.synthetic.main.layout_video_share_bottom_dialog.*
import org.greenrobot.eventbus.EventBus
import tv.athena.core.axis.Axis

/**
 * Acts as its own click listener for the fixed action rows; share-app rows go through the
 * adapter's child-click listener instead.
 */
class VideoShareBottomDialogFragment : BizBaseDialogFragment(), View.OnClickListener {

    /**
     * True when the view model says the moment can be shared or is local; this decides whether the
     * delete row or the report row is shown.
     */
    private var isSelfVideo = false
    private var isWallpaperEnabled = false
    var moment: MomentWrap? = null
        private set
    /**
     * Latest value from shortLinkStatus; buildShortLinkText reads it for share types 6 and 8, so
     * until it arrives those shares go out without link text.
     */
    private var shortLink: ShortLinkResponse.ShortLinkData? = null
    /**
     * Output file for the cropper, set by startVideoCrop and read back in onActivityResult and
     * startWallpaperSetting.
     */
    private var cropPath: String? = null

    private var saveProgressDialog: CommonProgressDialog? = null
    private var loadingDialog: ProgressLoadingDialog? = null
    private var shareAdapter: VideoShareAdapter? = null

    private lateinit var viewModel: VideoShareBottomViewModel

    /**
     * Each install flag starts true and is overwritten by the checks at the start of initView; the
     * share click handler reads them to refuse shares to an app that is not installed.
     */
    var isFacebookInstalled = true
        private set
    var isInstagramInstalled = true
        private set
    var isWhatsappInstalled = true
        private set
    var isMessengerInstalled = true
        private set
    var isTiktokInstalled = true
        private set

    /**
     * Source tag from the arguments, attached to every statistics event here and compared in
     * reportVideoShare.
     */
    var sourceFrom = "none"
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VideoShareBottomViewModel::class.java)
        arguments?.run {
            // A missing source falls back to "none"; a missing moment stays null.
            sourceFrom = getString(KEY_PREVIEW_SOURCE) ?: "none"
            moment = getSerializable(KEY_MOMENT) as MomentWrap?
        }

        // The view model needs the moment before the visibility rules in initView and the
        // isLocalMoment branches query it.
        viewModel.moment = moment
    }

    /**
     * Anchors the window to the bottom with a slide style and a transparent background, so only
     * the layout's own background shows; the width is set later in onActivityCreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.DialogAnimation)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return dialog
    }

    override fun getRootLayoutId() = R.layout.layout_video_share_bottom_dialog

    override fun initView(savedInstanceState: Bundle?) {
        // The install checks run first, so the flags are current before any share row can be
        // tapped.
        checkFacebookInstalled()
        checkInstagramInstalled()
        checkWhatsappInstalled()
        checkMessengerInstalled()
        checkTiktokInstalled()

        // A moment counts as the user's own when it can be shared or is local; that shows delete
        // and hides report, or the reverse, so exactly one of the two is visible.
        isSelfVideo = viewModel.canShare() || viewModel.isLocalMoment()
        isWallpaperEnabled = viewModel.isVideoWallpaperEnabled()

        deleteVideo.visibility = if (isSelfVideo) View.VISIBLE else View.GONE
        reportVideo.visibility = if (!isSelfVideo) View.VISIBLE else View.GONE
        // Copy link needs a remote moment, so its row is hidden for local ones.
        copyLinks.visibility = if (!viewModel.isLocalMoment()) View.VISIBLE else View.GONE
        wallpaperVideo.visibility = if (isWallpaperEnabled) View.VISIBLE else View.GONE

        // Share targets scroll horizontally; their list is filled in initData.
        shareAdapter = VideoShareAdapter(activity)
        shareRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        shareRecycler.adapter = shareAdapter
    }

    override fun initData() {
        super.initData()

        // When ShareService is unavailable the list stays empty; the list from getShareList(null)
        // is copied into a mutable list so the "Tiktok" entry can be dropped before it reaches the
        // adapter.
        Axis.getService(ShareService::class.java)?.apply {
            shareAdapter?.setNewData(getShareList(null).toMutableList().apply { remove("Tiktok") })
        }
    }

    override fun initListener() {
        copyLinks.setOnClickListener(this)
        saveToDcim.setOnClickListener(this)
        deleteVideo.setOnClickListener(this)
        reportVideo.setOnClickListener(this)
        wallpaperVideo.setOnClickListener(this)

        // Any short-link result, null included, hides the loading view and replaces the stored
        // link.
        viewModel.shortLinkStatus.observe(this, Observer { status ->
            hideLoadingView()
            shortLink = status
        })

        // Download stream: 3 opens the progress dialog and 1 updates it. 2 closes it with the
        // error message or a default text. 0 closes it and runs performShareAction with the file
        // path carried in reason and the share type held by the view model. Other values are
        // ignored.
        viewModel.downloadStatus.observe(this, Observer { status ->
            if (status == null) return@Observer

            when (status.status) {
                0 -> {
                    dismissSaveProgressDialog()
                    status.reason?.let {
                        performShareAction(it, viewModel.shareType)
                    }
                }
                3 -> {
                    showSaveProgress()
                }
                1 -> {
                    // Progress is scaled and truncated, so 0.456 becomes 45.
                    onUpdateSaveProgressDialog((status.progress * 100).toInt())
                }
                2 -> {
                    dismissSaveProgressDialog()
                    ToastUtil.showText(status.error?.message ?: getString(R.string.str_video_download_fail_please_retry))
                }
                else -> {

                }
            }
        })

        // Instagram preparation stream: 1 shows the loading dialog with reason as its text, 0
        // hides it and passes reason to shareInstagramApp, and 2 hides it and shows reason as a
        // toast.
        viewModel.shareInsStatus.observe(this, Observer { status ->
            if (status == null) return@Observer

            when (status.status) {
                0 -> {
                    hideLoadingDialog()
                    viewModel.shareInstagramApp(activity, status.reason)
                }
                1 -> {
                    showLoadingDialog(status.reason)
                }
                2 -> {
                    hideLoadingDialog()
                    ToastUtil.showText(status.reason)
                }
                else -> {
                }
            }
        })

        // Both the save and the wallpaper actions end in saveVideoToDcim, so the current share
        // type picks the follow-up. Any other type, such as 0 after a cancelled download, gets no
        // reaction.
        viewModel.saveResult.observe(this, Observer { result ->
            if (result == null) return@Observer

            // 5: save to album, 17: set as video wallpaper
            if (viewModel.shareType == 5) {
                if (result.first) {
                    ToastUtil.showSuccess(R.string.str_save_success)
                } else {
                    ToastUtil.showError(R.string.str_save_image_fail)
                }
            } else if (viewModel.shareType == 17) {
                if (result.first && !TextUtils.isEmpty(result.second)) {
                    // The cropper is started for result on this fragment; without a host activity
                    // the saved file is neither cropped nor reported.
                    if (activity != null) {
                        startVideoCrop(result.second!!)
                    }
                } else {
                    ToastUtil.showError(R.string.str_live_wallpaper_fail)
                }
            }
        })

        // True shows the copied tip, false shows the share-failed error.
        viewModel.copyDone.observe(this, Observer { done ->
            if (done == null) return@Observer
            if (done) {
                ToastUtil.showSuccess(R.string.copy_links_tips)
            } else {
                ToastUtil.showError(R.string.str_share_fail)
            }
        })

        // Every share row follows the same shape. It refuses offline (network type -1) or when the
        // target app is missing. It logs a statistics event whose name depends on whether the
        // moment is local. Remote moments are reported and shared with the moment, local ones
        // without it. Last, it passes the target's share type to the view model.
        shareAdapter?.setOnItemChildClickListener { _, _, position ->
            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.showError(R.string.net_null)
                return@setOnItemChildClickListener
            }

            // Items are matched by their display strings; an item with no branch still reaches
            // saveShareList below.
            val item = shareAdapter?.getItem(position)
            when (item) {
                "Facebook" -> {
                    if (!isFacebookInstalled) {
                        ToastUtil.showText(getString(R.string.str_facebook_is_not_installed))
                        return@setOnItemChildClickListener
                    }

                    // Remote moments log VideoPreviewShare and are reported; local moments log
                    // videoLookShare and skip the report. The video id falls back to 0 when the
                    // moment is null.
                    if (!viewModel.isLocalMoment()) {
                        StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content", hashMapOf(
                            "videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "facebook",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        // 上报分享数据
                        reportVideoShare(moment, "facebook")
                        shareTo("facebook", false, moment)
                    } else {
                        StatisticsAgent.getInstance().onEvent("videoLookShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "facebook",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        shareTo("facebook", true, null)
                    }

                    // Type 6 later makes performShareAction call shareFacebook with the short-link
                    // text, once the download reports a file.
                    viewModel.applyShareType(6)
                }

                "Messenger" -> {
                    if (!isMessengerInstalled) {
                        ToastUtil.showText(getString(R.string.str_messenger_is_not_installed))
                        return@setOnItemChildClickListener
                    }

                    if (!viewModel.isLocalMoment()) {
                        StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "messenger",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        // 上报分享数据
                        reportVideoShare(moment, "messenger")
                        shareTo("messenger", false, moment)
                    } else {
                        StatisticsAgent.getInstance().onEvent("videoLookShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "messenger",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        shareTo("messenger", true, null)
                    }

                    // Type 9 maps to shareMessengerApp in performShareAction.
                    viewModel.applyShareType(9)
                }

                "Tiktok" -> {
                    if (!isTiktokInstalled) {
                        ToastUtil.showText(getString(R.string.str_tiktok_is_not_installed))
                        return@setOnItemChildClickListener
                    }

                    if (!viewModel.isLocalMoment()) {
                        StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content",
                            hashMapOf("videoId" to "${moment?.lMomId ?: 0}", "shareType" to "tiktok",
                                    "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                            )
                        )
                        // 上报分享数据
                        reportVideoShare(moment, "tiktok")
                        shareTo("tiktok", false, moment)
                    } else {
                        StatisticsAgent.getInstance().onEvent("videoLookShare", "content",
                            hashMapOf("videoId" to "${moment?.lMomId ?: 0}", "shareType" to "tiktok",
                                    "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom)
                        )
                        shareTo("tiktok", true, null)
                    }

                    // Type 11 maps to shareTikTokApp in performShareAction.
                    viewModel.applyShareType(11)
                }

                "WhatsApp" -> {
                    if (!isWhatsappInstalled) {
                        ToastUtil.showText(getString(R.string.str_whatsapp_is_not_installed))
                        return@setOnItemChildClickListener
                    }

                    if (!viewModel.isLocalMoment()) {
                        StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "whatsapp",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        // 上报分享数据
                        reportVideoShare(moment, "whatsapp")
                        shareTo("whatsapp", false, moment)
                    } else {
                        StatisticsAgent.getInstance().onEvent("videoLookShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "whatsapp",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        shareTo("whatsapp", true, null)
                    }

                    // Type 8 maps to shareWhatsappApp, which also gets the short-link text.
                    viewModel.applyShareType(8)
                }

                "Instagram" -> {
                    if (!isInstagramInstalled) {
                        ToastUtil.showText(getString(R.string.str_instagram_is_not_installed))
                        return@setOnItemChildClickListener
                    }

                    if (!viewModel.isLocalMoment()) {
                        StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                                "shareType" to "instagram",
                                "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        // 上报分享数据
                        reportVideoShare(moment, "instagram")
                        shareTo("instagram", false, moment)
                    } else {
                        StatisticsAgent.getInstance().onEvent("videoLookShare", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "instagram",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                            ))
                        shareTo("instagram", true, null)
                    }

                    // Type 7 maps to shareToInstagram, whose progress then arrives on
                    // shareInsStatus.
                    viewModel.applyShareType(7)
                }

                "Other" -> {
                    // This row has no install check; it goes to shareOtherApps through type 12.
                    if (!viewModel.isLocalMoment()) {
                        StatisticsAgent.getInstance().onEvent("VideoPreviewShare", "content", hashMapOf(
                            "videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "others",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        // 上报分享数据
                        reportVideoShare(moment, "others")
                        shareTo("others", false, moment)
                    } else {
                        StatisticsAgent.getInstance().onEvent("videoLookShare", "content", hashMapOf(
                            "videoId" to "${moment?.lMomId ?: 0}",
                            "shareType" to "others",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                                "sourceFrom" to sourceFrom
                        ))
                        shareTo("others", true, null)
                    }

                    viewModel.applyShareType(12)
                }
            }

            // Reached only when no early return fired, so refused shares are not recorded.
            Axis.getService(ShareService::class.java)?.saveShareList(item)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.apply {
            // The dialog is stretched to full width here; its height follows the content.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Looks up the platform title divider by name and makes it transparent when the window
            // has one; if the view is missing, this step is skipped.
            findViewById<View>(resources.getIdentifier("android:id/titleDivider", null, null))?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1224: video crop request
        if (requestCode == 1224) {
            // Only a result the media picker can parse continues, and a fragment that is no longer
            // added stops here. With scoped storage the cropped cache file is used directly;
            // otherwise startWallpaperSetting first inserts it into the media store.
            if (Axis.getService(IMediaPicker::class.java)?.parseVideoCropResult(requestCode, resultCode, data) != null) {
                if (!isAdded) return
                // 直接去设置壁纸
                if (MediaStoreUtil.isScopedStorage()) {
                    cropPath?.let {
                        Axis.getService(WallpaperService::class.java)?.setVideoWallpaper(requireActivity(), it, 0f)
                    }
                } else {
                    Axis.getService(WallpaperService::class.java)?.let {
                        startWallpaperSetting(it)
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Every button here, save and delete included, is refused while the network type is -1.
        if (NetworkUtil.getNetworkType() == -1) {
            ToastUtil.showError(R.string.net_null)
            return
        }
        when (v?.id) {
            // Remote moments go through the download flow as type 5, which ends in
            // performShareAction and the saveResult observer; local moments are saved straight
            // away by viewModel.saveToDcim.
            R.id.saveToDcim -> {
                if (!viewModel.isLocalMoment()) {
                    StatisticsAgent.getInstance().onEvent("VideoPreviewSave", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                            "sourceFrom" to sourceFrom
                    ))
                    viewModel.applyShareType(5)
                } else {
                    StatisticsAgent.getInstance().onEvent("videoLookSave", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                            "sourceFrom" to sourceFrom
                    ))
                    viewModel.saveToDcim()
                }
            }

            R.id.deleteVideo -> {
                if (!viewModel.isLocalMoment()) {
                    StatisticsAgent.getInstance().onEvent("VideoPreviewDel", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                            "sourceFrom" to sourceFrom
                    ))
                } else {
                    StatisticsAgent.getInstance().onEvent("videoLookDel", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                            "sourceFrom" to sourceFrom
                    ))
                }
                // The confirm dialog is built on the activity, not on this fragment, and is opened
                // just before this sheet is dismissed.
                showDeleteDialog()
                dismissAllowingStateLoss()
            }

            R.id.reportVideo -> {
                dismissAllowingStateLoss()
                // Reporting only closes the sheet and posts MomentUpdateEvent with the moment;
                // subscribers decide what happens next.
                EventBus.getDefault().post(MomentUpdateEvent(moment))
            }

            R.id.copyLinks -> {
                dismissAllowingStateLoss()
                // Local moments have no link, so the sheet just closes; initView already hides
                // this row for them.
                if (viewModel.isLocalMoment()) return
                StatisticsAgent.getInstance().onEvent("VideoPreviewCopyLink", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                        "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                        "sourceFrom" to sourceFrom
                ))
                viewModel.copyShareLink()
            }

            R.id.wallpaperVideo -> {
                if (!viewModel.isLocalMoment()) {
                    StatisticsAgent.getInstance().onEvent("VideoPreviewWallpaperClick", "content", hashMapOf("videoId" to "${moment?.lMomId ?: 0}",
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                            "sourceFrom" to sourceFrom
                    ))
                } else {
                    StatisticsAgent.getInstance().onEvent("VideoLookWallpaperClick", "content", hashMapOf(
                            "country" to "${Axis.getService(CommonService::class.java)?.getCountry()}",
                            "sourceFrom" to sourceFrom
                    ))
                }

                // Type 17 starts the wallpaper chain: download, permission, saveVideoToDcim, crop,
                // then onActivityResult.
                viewModel.applyShareType(17)
            }
        }
    }

    private fun showDeleteDialog() {
        val activity = this.activity
        // Skips the dialog when the fragment has no activity or the activity is finishing or
        // destroyed.
        if (activity?.isDestroyed == false && !activity.isFinishing) {
            val dialog = ConfirmDialog(activity)
            dialog.apply {
                setNegativeText(R.string.btn_cancel)
                setPositiveText(R.string.btn_ok)
                setMessageText(R.string.delete_video_dialog_msg)
                setOnButtonClickListener { it, which ->
                    // 0: cancel button, 1: confirm button
                    when(which) {
                        0 -> {
                            it.dismiss()
                        }

                        1 -> {
                            it.dismiss()
                            // Deletion itself is left to subscribers of MomentDeleteEvent, which
                            // carries the moment and whether it is local.
                            EventBus.getDefault().post(MomentDeleteEvent(viewModel.isLocalMoment(), moment))
                        }
                    }
                }
                showDialog()
            }
        }
    }

    override fun onDestroy() {
        // The progress dialog was created on the activity, so it is closed here rather than left
        // showing after the fragment is gone.
        dismissSaveProgressDialog()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showLoadingDialog(text: String) {
        // Needs a host activity for the size conversion and an attached fragment to show on.
        val activity = this.activity ?: return
        if (isDetached) return

        // Built once and reused until dismissed; the text passed in is applied only when the
        // dialog is built.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.Builder()
                .width(DimenConverter.dip2px(activity, 170f))
                .height(DimenConverter.dip2px(activity, 100f))
                .text(text)
                .indeterminate(true)
                .canceledOnTouchOutside(false)
                .cancelable(true)
                .build()
                ?.apply {
                    setDialogListener(object : ProgressLoadingDialog.DialogListener {
                        override fun onCancel() {
                            // Cancelling the loading dialog stops the view model's watermark work
                            // for the pending share.
                            viewModel.cancelWatermarkService()
                        }

                        override fun onDismiss() {
                            // Clearing the field on dismiss makes the next call build a fresh
                            // dialog.
                            loadingDialog = null
                        }
                    })
                }
        }

        loadingDialog?.apply {
            // Skips showing when the dialog is already added and visible.
            if (isAdded && isVisible) return
            show(this@VideoShareBottomDialogFragment, "SharingDialog")
        }
    }

    fun hideLoadingDialog() {
        loadingDialog?.hide()
    }

    /**
     * 开始准备壁纸
     */
    private fun startWallpaperSetting(wallpaperService: WallpaperService) {
        // Without a cropped file there is nothing to apply.
        if (TextUtils.isEmpty(cropPath)) return
        showLoadingView()

        ThreadUtil.runOnBackground {
            // The media-store insert runs off the main thread; its result is applied on the UI
            // thread only if the fragment still has an activity.
            val wallpaperUri = MediaStoreUtil.insertVideo(cropPath, File(cropPath).name, ".wallpaperVideo")
            ThreadUtil.runOnUiThread {
                hideLoadingView()
                val activity = activity ?: return@runOnUiThread
                // Falls back to the raw cropped path when the insert yields no URI.
                if (wallpaperUri != null) {
                    wallpaperService.setVideoWallpaper(activity, wallpaperUri.toString(), 0f)
                } else {
                    wallpaperService.setVideoWallpaper(activity, cropPath!!, 0f)
                }
            }
        }
    }

    /**
     * A remote share with a null moment reaches neither hook; a local share ignores the moment
     * argument.
     */
    fun shareTo(platType: String, isLocalVideo: Boolean, moment: MomentWrap?) {
        if (!isLocalVideo && moment != null) {
            onChannelSharedWithMoment(platType, moment)
        }

        if (isLocalVideo) {
            onChannelShared(platType)
        }
    }

    private fun checkFacebookInstalled() {
        // Each check stores whether the target package is present; initView runs all of them on
        // each view creation.
        isFacebookInstalled = AppUtil.isAppInstalled("com.facebook.katana", 0)
    }

    private fun checkInstagramInstalled() {
        isInstagramInstalled = AppUtil.isAppInstalled("com.instagram.android", 0)
    }

    private fun checkMessengerInstalled() {
        isMessengerInstalled = AppUtil.isAppInstalled("com.facebook.orca", 0)
    }

    private fun checkTiktokInstalled() {
        // This check goes through the share helper instead of a package name lookup.
        isTiktokInstalled = TikTokShare.isInstalled()
    }

    private fun checkWhatsappInstalled() {
        isWhatsappInstalled = AppUtil.isAppInstalled("com.whatsapp", 0)
    }

    private fun startVideoCrop(path: String) {
        // The output size comes from the wallpaper service for this screen, falling back to 554 by
        // 960 when the service is missing or returns fewer than two values.
        val wallpaperService = Axis.getService(WallpaperService::class.java)
        val wh = wallpaperService?.getVideoOptionWH(DeviceUtil.getInstance().getScreenWidth(),
            DeviceUtil.getInstance().getScreenHeight())
        var outWidth = 554
        var outHeight = 960
        if (wh != null && wh.size > 1) {
            outWidth = wh[0]
            outHeight = wh[1]
        }

        Logger.info(" VideoShareSetWallpaper crop final w = $outWidth, h = $outHeight")
        // Stored in cropPath so onActivityResult can find the cropped file.
        cropPath = createOutputPath(path)
        // clip duration 2s..30s, result delivered to onActivityResult with request code 1224
        Axis.getService(IMediaPicker::class.java)?.startVideoCropperForResult(this, path, cropPath,
            2000L, 30000L, outWidth,
            outHeight, 0, 3, 1224)
    }

    private fun createOutputPath(videoPath: String?): String {
        // An empty input yields an empty path.
        if (TextUtils.isEmpty(videoPath)) {
            return ""
        }
        // Scoped storage writes into a .wallpaperVideo cache folder. Otherwise a temp cache folder
        // is used, falling back to the app files directory when it is missing and cannot be
        // created. The file is named after the current millisecond plus .mp4.
        val wallpaperPath: String = if (MediaStoreUtil.isScopedStorage()) {
            AppCacheFileUtil.getCacheDir(".wallpaperVideo").absolutePath + File.separator + System.currentTimeMillis() + ".mp4"
        } else {
            var cacheDir = AppCacheFileUtil.getCacheDir("temp")
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                cacheDir = RuntimeContext.getContext().filesDir
            }
            File(cacheDir, System.currentTimeMillis().toString() + ".mp4").absolutePath
        }
        return wallpaperPath
    }

    /**
     * Both denial handlers show the same storage permission text.
     */
    private fun onSaveStoragePermissionDenied(fragment: VideoShareBottomDialogFragment) {
        fragment.showPermissionDialog(fragment.getString(R.string.permission_storage))
    }

    private fun onWallpaperPermissionDenied(fragment: VideoShareBottomDialogFragment) {
        fragment.showPermissionDialog(fragment.getString(R.string.permission_storage))
    }

    fun onUpdateSaveProgressDialog(progress: Int) {
        // Progress is applied only while the dialog is showing and the fragment is attached, so
        // updates that arrive after closing are dropped.
        if (saveProgressDialog?.isShowing == true && activity != null && isAdded) {
            saveProgressDialog?.setProgress(progress)
        }
    }

    fun showSaveProgress() {
        val activity = activity ?: return
        // Created once on the activity and reused for later downloads.
        if (saveProgressDialog == null) {
            saveProgressDialog = CommonProgressDialog(activity).apply {
                setCanceledOnTouchOutside(false)
            }
        }

        // Each show resets the text and the progress to 0.
        saveProgressDialog?.apply {
            setMessage(R.string.loading)
            setProgress(0)
            setOnCancelListener {
                dismissSaveProgressDialog()
                ToastUtil.showTip(R.string.str_app_cancel_generate)
                // Resetting shareType to 0 means a result that still arrives matches no branch in
                // performShareAction or in the saveResult observer.
                viewModel.shareType = 0
                viewModel.cancelDownload()
            }
        }

        // Showing is skipped when the dialog is already on screen, so a repeated status 3 does not
        // stack dialogs.
        if (saveProgressDialog?.isShowing == false) {
            saveProgressDialog?.show()
        }
    }

    fun dismissSaveProgressDialog() {
        saveProgressDialog?.apply {
            if (isShowing) {
                // Any exception from dismiss is caught and ignored.
                try {
                    dismiss()
                } catch (e: Exception) {}
            }
        }
    }

    fun performShareAction(filePath: String, type: Int) {
        // A path that no longer exists on disk is logged and dropped, with no message to the user.
        if (!File(filePath).exists()) {
            Logger.error("file is null")
            return
        }

        // Types 5 and 17 both save the file after a storage permission request. The rest pass the
        // path to the view model's share calls, with short-link text added for 6 and 8. Types with
        // no branch, such as 0, do nothing.
        when (type) {
            // save to album
            5 ->
                requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    887, {
                        saveVideoToStorage(this, filePath)
                    }, {
                        onSaveStoragePermissionDenied(this)
                    })

            6 ->
                viewModel.shareFacebook(activity, filePath, buildShortLinkText())

            7 ->
                viewModel.shareToInstagram(filePath)

            11 ->
                viewModel.shareTikTokApp(activity, filePath)

            9 ->
                viewModel.shareMessengerApp(activity, filePath)

            8 ->
                viewModel.shareWhatsappApp(activity, filePath, buildShortLinkText())

            12 ->
                viewModel.shareOtherApps(activity, filePath)

            // set as video wallpaper
            17 ->
                requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    889, {
                        saveWallpaperVideo(this, filePath)
                    }, {
                        onWallpaperPermissionDenied(this)
                    })
        }
    }

    private fun buildShortLinkText() : String? {
        // Without a short URL, null is returned and the share carries no text. Otherwise the share
        // text and URL are joined by a space: shareText "Hi" and shortUrl "abc" give "Hi abc".
        return if (TextUtils.isEmpty(shortLink?.shortUrl)) {
            null
        } else {
            "${shortLink?.shareText} ${shortLink?.shortUrl}"
        }
    }

    private fun saveVideoToStorage(fragment: VideoShareBottomDialogFragment, filePath: String) {
        // Both save helpers call the same view model method; the saveResult observer tells them
        // apart by shareType.
        fragment.viewModel.saveVideoToDcim(filePath, fragment.sourceFrom)
    }

    private fun saveWallpaperVideo(fragment: VideoShareBottomDialogFragment, filePath: String) {
        fragment.viewModel.saveVideoToDcim(filePath, fragment.sourceFrom)
    }

    private fun onChannelShared(channel: String) {
    }

    private fun onChannelSharedWithMoment(channel: String, moment: MomentWrap) {
    }

    /** 上报视频分享行为 */
    private fun reportVideoShare(moment: MomentWrap?, shareWay: String) {
        // Share reports are sent only when the sheet was opened with the enter_from_popular
        // source.
        if ("enter_from_popular" == sourceFrom) {
            Logger.info("VideoShareBottomDialogFragmentreportVideoShare")
            viewModel.reportShare(moment, shareWay)
        }
    }

    companion object {
        const val KEY_PREVIEW_SOURCE = "key_preview_source"
        const val KEY_MOMENT = "key_moment"

        /**
         * 显示分享Dialog
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, fromSource: String, moment: MomentWrap?) {
            // A null moment shows nothing. The source and the moment go into the arguments bundle
            // that onCreate reads back.
            if (moment != null) {
                VideoShareBottomDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(VideoShareBottomDialogFragment.KEY_PREVIEW_SOURCE, fromSource)
                        putSerializable(VideoShareBottomDialogFragment.KEY_MOMENT, moment)
                    }
                }.show(fragmentManager, "VideoShareBottomDialogFragment")
            }
        }
    }
}
