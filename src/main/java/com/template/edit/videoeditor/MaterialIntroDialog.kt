/*
 * Shows a dialog that previews a template material and lets the user unlock it by watching a
 * rewarded ad, by subscribing, or by going straight on when neither gate applies. The factories
 * pack the material and optional preview URLs into arguments, and onViewCreated reads them back,
 * builds the preview child fragment, sets which buttons are visible from the material's
 * subscription model, then wires the clicks. The ad path shares the flags isAdLoading,
 * clickToWatchAd and userEarnedReward between onClick, preloadReward and the RewardAdListener
 * callbacks. This lets an ad load started when the view is built show itself once the user has
 * clicked. Unlock outcomes reach the caller through UnlockListener.onUnlocked, usually after
 * dismiss has unregistered the pay listener and released the reward ad.
 */
package com.template.edit.videoeditor

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.fly.pay.PayListener
import com.ai.fly.pay.PayService
import com.bi.basesdk.pojo.FreeConfig
import com.bi.basesdk.pojo.MaterialExtSetting
import com.bi.basesdk.pojo.MaterialItem
import com.bi.basesdk.pojo.MultSelectConfig
import com.bi.basesdk.pojo.PlayWithoutPayConfig
import com.dralavo.ad.TopOnAdService
import com.template.edit.R
import com.template.share.MaterialPreviewNewFragment
import com.template.util.UrlStringUtils
import com.template.util.widget.RoundAngleFrameLayout
import com.template.util.widget.dialog.TranslucentDialog
import com.template.util.widget.dialog.VeLoadingDialog
import lib.ad.common.AdConfig
import lib.ad.common.PushAdManager
import lib.base.ui.util.ActivityContextUtil
import lib.service.ad.reward.RewardAdListener
import lib.service.stat.event.report.EventReporter
import lib.tools.common.ClickUtils
import lib.tools.common.DisplayUtils
import lib.tools.common.NetworkUtils
import lib.video.edit.util.VeVideoUtils
import mt.service.billing.IBillingProxyService
import mt.service.billing.IBillingService
import platform.core.log.api.Logger
import platform.core.ui.toast.ToastUtils
import tv.athena.core.axis.Axis
import java.util.HashMap
import java.util.Locale

class MaterialIntroDialog : TranslucentDialog(TranslucentDialog.Config()), View.OnClickListener {

    companion object {
        private const val PARAMS_BI_ID = "biId"
        private const val PARAMS_AUTHOR = "author"
        private const val PARAMS_VIDEO_URL = "videourl"
        private const val PARAMS_VIDEO_URL_AV1 = "videourlAV1"
        private const val PARAMS_PREVIEW_URL = "previewurl"

        private const val TAG = "MaterialIntroDialog"
        private const val EXT_MATERIAL = "material"
        private const val EXT_POS = "listPosition"
        private const val EXT_FROM = "from"
        private const val EXT_TABTYPE = "tabType"
        private const val EXT_JUST_PURCHASED = "justPurchased"
        private const val EXT_IS_FROM_URL = "isFromUrl"
        /**
         * Lives in the companion, so it is shared by every instance. The back key and the close
         * button set it, and onDestroy clears it when it releases the push ad.
         */
        private var isShowPushAD = false

        /**
         * Request code handed to the subscription page. The result is observed through the
         * registered PayListener, not through this code.
         */
        private const val SUB_REQUEST_CODE = 621

        /**
         * Delegates with justPurchased = false, so the unlock buttons follow the subscription
         * model.
         */
        fun newInstance(materialItem: MaterialItem, listPosition: Int, from: Int, tabType: String): MaterialIntroDialog {
            return newInstanceAfterPurchase(materialItem, listPosition, from, tabType, false)
        }

        /**
         * 带解锁状态
         * justPurchased = true -> 解锁状态;
         * justPurchased = false -> 未解锁状态
         */
        fun newInstanceAfterPurchase(materialItem: MaterialItem, listPosition: Int, from: Int, tabType: String, justPurchased: Boolean): MaterialIntroDialog {
            val dialog = MaterialIntroDialog()
            val args = Bundle()
            args.putSerializable(EXT_MATERIAL, materialItem)
            args.putInt(EXT_POS, listPosition)
            args.putInt(EXT_FROM, from)
            args.putString(EXT_TABTYPE, tabType)
            args.putBoolean(EXT_JUST_PURCHASED, justPurchased)
            // With isFromUrl false, initView takes the preview image and video from the material's
            // multi-preview data rather than from explicit URL arguments.
            args.putBoolean(EXT_IS_FROM_URL, false)
            dialog.arguments = args
            return dialog
        }

        /**
         * 直链 Banner 跳转
         */
        fun newInstanceFromUrl(url: String, imageUrl: String, text: String, extUrl: String,
                               extType: Int, pay: Int,
                               playWithoutPayConfig: PlayWithoutPayConfig?, freeConfig: FreeConfig?,
                               listOfPosition: Int, from: Int, tabType: String): MaterialIntroDialog? {
            val introDialog = MaterialIntroDialog()
            val args = Bundle()
            val materialItem = MaterialItem()
            // Only the five known query keys are used. biId and author go into the MaterialItem,
            // while the URLs go into the Bundle under the same keys initData reads back. Any other
            // key is skipped.
            val materialQueryMap = UrlStringUtils.getUrlParams(url)
            loop@for ((key, value) in materialQueryMap) {
                Logger.info(TAG, "key = $key, value = $value")
                when (key) {
                    PARAMS_BI_ID -> {
                        materialItem.biId = value
                    }
                    PARAMS_AUTHOR -> {
                        materialItem.authorName = value
                    }
                    PARAMS_VIDEO_URL -> {
                        args.putString(PARAMS_VIDEO_URL, value)
                    }
                    PARAMS_VIDEO_URL_AV1 -> {
                        args.putString(PARAMS_VIDEO_URL_AV1, value)
                    }
                    PARAMS_PREVIEW_URL -> {
                        args.putString(PARAMS_PREVIEW_URL, value)
                    }
                    else -> continue@loop
                }
            }

            // A non-empty extUrl overrides the query value. extType 1 replaces the video URL, 2
            // replaces the preview URL, and any other type leaves both as parsed.
            if (!TextUtils.isEmpty(extUrl)) {
                when (extType) {
                    1 -> args.putString(PARAMS_VIDEO_URL, extUrl)
                    2 -> args.putString(PARAMS_PREVIEW_URL, extUrl)
                }
            }

            // A URL without a biId still yields a non-null id, which is later passed to the
            // subscription page.
            materialItem.biId = materialItem.biId ?: ""
            val materialExtSetting = MaterialExtSetting()
            materialExtSetting.setPay(pay)
            if (playWithoutPayConfig != null) {
                materialExtSetting.setAd(playWithoutPayConfig.ad)
                materialExtSetting.setLockExport(playWithoutPayConfig.lockExport)
            }
            if (freeConfig != null) {
                materialExtSetting.setWatchVideo(freeConfig.video)
            }

            materialItem.extSetting = materialExtSetting
            materialItem.isBanner = true
            materialItem.biName = text
            // extUrl becomes the preview image whatever extType is, including when it is empty.
            materialItem.biPreviewImg = extUrl

            val subscriptionModel = materialItem.getSubscriptionModel()
            // The URL factory can return null. Callers must then skip showing the dialog instead
            // of getting one without a purpose.
            if (!subscriptionModel.getShowIntroDialog()) {
                return null
            }

            args.putSerializable(EXT_MATERIAL, materialItem)
            args.putInt(EXT_POS, listOfPosition)
            args.putInt(EXT_FROM, from)
            args.putString(EXT_TABTYPE, tabType)
            args.putBoolean(EXT_JUST_PURCHASED, false)
            args.putBoolean(EXT_IS_FROM_URL, true)
            introDialog.arguments = args
            return introDialog
        }

    }


    /**
     * Assigned in initData. Reading it before onViewCreated runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var material: MaterialItem
    private var listPosition = 0
    /**
     * The 99 default is replaced in initData, which falls back to 0. The factories always store a
     * value.
     */
    private var from = 99
    private var tabType = ""

    private lateinit var previewFragment: MaterialPreviewNewFragment
    private var loadingDialog: VeLoadingDialog? = null

    private var videoUrl = ""
    private var videoUrlAV1 = ""
    private var previewUrl = ""

    private var justPurchased = false
    private var isFromUrl = false

    /**
     * Set by the caller. It is notified on every unlock outcome, including ad failures.
     */
    var listener: UnlockListener? = null

    private var payListener: PayListener? = null

    /**
     * User had watched ad
     */
    private var userEarnedReward = false

    /**
     * Marks if the Ad is in loading
     */
    private var isAdLoading = false

    /**
     * It's true when User clicks to watch the ad
     */
    private var clickToWatchAd = false

    /**
     * 在unlock的情况下,是否应该显示push广告
     */
    private var shouldReleasePushAd = true

    /**
     * initData must run before initView, because initView reads material and the URL fields.
     * setListener comes last so that it finds the views initView configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        setListener()
    }

    private fun initData() {
        arguments?.let {
            isFromUrl = it.getBoolean(EXT_IS_FROM_URL, false)
            // The cast throws if the arguments lack a material, so the dialog must be built
            // through one of the factories.
            material = it.getSerializable(EXT_MATERIAL) as MaterialItem
            listPosition = it.getInt(EXT_POS, 0)
            from = it.getInt(EXT_FROM, 0)
            tabType = it.getString(EXT_TABTYPE, "")
            videoUrl = it.getString(PARAMS_VIDEO_URL, "")
            videoUrlAV1 = it.getString(PARAMS_VIDEO_URL_AV1, "")
            previewUrl = it.getString(PARAMS_PREVIEW_URL, "")
            justPurchased = it.getBoolean(EXT_JUST_PURCHASED, false)
        }

        // Only the URL factory can supply an AV1 URL. Otherwise one is derived from the material's
        // video fields.
        if (TextUtils.isEmpty(videoUrlAV1)) {
            if (material != null) {
                videoUrlAV1 = VeVideoUtils.getVideoAV1Url(material.multiVideo, material.biPreviewVideo, material.biPreviewVideoOriginal)
            }
        }
    }

    private fun initView() {
        // Preview width is the screen width minus 48dp. For example, a 1080px screen at density 3
        // gives 1080 - 144 = 936, and MultSelectConfig receives 936 as a square target size.
        val videoWidth = DisplayUtils.getScreenWidth().toFloat() - DisplayUtils.dpToPxFloat(48f)
        val height = videoWidth.toInt()
        val config = MultSelectConfig(height)

        var finalVideoUrl = videoUrl
        var finalImageUrl: String?
        if (isFromUrl) {
            // URL path: an empty previewUrl falls back to material.previewImgUrl, and the video is
            // the raw videoUrl. The other branch lets the material pick its image and video for
            // the computed size, using "" when none match.
            finalImageUrl = if (if (previewUrl.isEmpty()) true else false) material.previewImgUrl else previewUrl
            val videoRect = updateVideoRect(videoUrl)
            previewFragment = MaterialPreviewNewFragment.newInstance(
                videoUrl, videoUrlAV1, finalImageUrl, false, true, true,
                Color.BLACK, videoRect)
        } else {
            finalImageUrl = material.getMultPreImg(config) ?: ""
            finalVideoUrl = material.getMultPreVideo(config) ?: ""
            val videoRect = updateVideoRect(finalVideoUrl)
            previewFragment = MaterialPreviewNewFragment.newInstance(
                finalVideoUrl, videoUrlAV1, finalImageUrl, false, true, true,
                Color.BLACK, videoRect)
        }

        // commitAllowingStateLoss avoids an IllegalStateException if the host has already saved
        // its state.
        childFragmentManager.beginTransaction()?.replace(R.id.preview_fragment, previewFragment)?.commitAllowingStateLoss()

        val subscriptionModel = material.getSubscriptionModel()
        if (subscriptionModel != null) {
            // A completed purchase hides both try-free and try-now. bg_pro_unlock is left as the
            // layout defines it.
            if (justPurchased) {
                requireView().findViewById<LinearLayout>(R.id.bg_try_free)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.bg_try_now)?.visibility = View.GONE

            } else {
                // Try-free is shown when the model allows an ad, and the ad is preloaded at once
                // so it may be ready when tapped. Try-now appears only when neither ad nor
                // subscription is offered.
                requireView().findViewById<LinearLayout>(R.id.bg_try_free)?.visibility = if (subscriptionModel.getShowIntroAd()) View.VISIBLE else View.GONE
                if (subscriptionModel.getShowIntroAd()) {
                    preloadReward()
                }

                requireView().findViewById<LinearLayout>(R.id.bg_pro_unlock)?.visibility = if (subscriptionModel.getShowIntroSub()) View.VISIBLE else View.GONE

                requireView().findViewById<LinearLayout>(R.id.bg_try_now)?.visibility =
                        if (!subscriptionModel.getShowIntroAd() && !subscriptionModel.getShowIntroSub()) View.VISIBLE else View.GONE
            }
        }

        requireView().findViewById<TextView>(R.id.tv_material_name)?.text = material.biName

        if (material.authorName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_material_author)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_material_author)?.text =
                    String.format(Locale.US, getString(R.string.provide_author), material.authorName)
        }

        // When try-now is the only action, the bottom spacer shrinks to 24dp. Setting layoutParams
        // back on the view makes it lay out again with the new height.
        if (requireView().findViewById<LinearLayout>(R.id.bg_try_now)?.visibility == View.VISIBLE) {
            (requireView().findViewById<View>(R.id.bottom)?.layoutParams as ConstraintLayout.LayoutParams).height = DisplayUtils.dpToPx(24f)
            requireView().findViewById<View>(R.id.bottom)?.layoutParams =
                    (requireView().findViewById<View>(R.id.bottom)?.layoutParams as ConstraintLayout.LayoutParams)
        }
    }

    /**
     * Reports the outcome of the ad unlock. key1 is "1" or "0", and key2 carries the message, or
     * "" when msg is null.
     */
    private fun introShowAd(success: Boolean, msg: String?) {
        val map = HashMap<String, String>()
        map["key1"] = if (success) "1" else "0"
        map["key2"] = msg ?: ""
        EventReporter.getInstance().onEvent("30000", "0015", map)
    }

    /**
     * Returns false if the user has already purchased, or if no ad service or ad id exists. In
     * that case onClick unlocks at once. It returns true when a ready ad was shown or a load is
     * pending.
     */
    private fun loadAndShowRewardAd(): Boolean {

        val iBillingService: IBillingService? = Axis.getService(IBillingProxyService::class.java)
        if (iBillingService != null && iBillingService.isPurchased()) {
            return false
        }

        val rewardAd = Axis.getService(TopOnAdService::class.java)?.rewardAdService()
        if (rewardAd != null && rewardAd.isReady()) {
            showRewardAd()
            return true
        }

        return if (rewardAdId() != null && rewardAd != null) {
            // If a load is already running this returns at once. That load's onAdLoaded still
            // shows the ad, because onClick sets clickToWatchAd after this returns true.
            preloadReward()
            true
        } else false
    }

    private fun preloadReward() {
        /**
         * Loading already launched
         */
        if (isAdLoading) return

        isAdLoading = true
        val appAdPlacements = AdConfig.getGpAdIds()
        val adId = appAdPlacements?.getRewardToUseMaterialAdId()

        val rewardAd = Axis.getService(TopOnAdService::class.java)?.rewardAdService()
        adId?.let {
            rewardAd?.load(it, object : RewardAdListener {

                override fun onAdLoaded(adId: String?) {
                    isAdLoading = false
                    Logger.debug(TAG, "onAdLoaded adId:$adId")
                    // Without a click the loaded ad stays cached, and a later tap shows it
                    // directly through isReady in loadAndShowRewardAd.
                    if (clickToWatchAd) {
                        showRewardAd()
                    }
                }

                override fun onAdLoadFailed(adId: String?, errorCode: String, msg: String?) {
                    Logger.debug(TAG, "onAdLoadFailed errorCode:$errorCode")
                    isAdLoading = false
                    // A failed load after a tap still unlocks the material, so a missing ad never
                    // blocks the user. A failed background preload does nothing visible.
                    if (clickToWatchAd) {
                        loadingDialog?.hide()
                        dismiss()

                        listener?.onUnlocked()
                        introShowAd(false, "onAdLoadFailed, error code = $errorCode")
                        clickToWatchAd = false
                        rewardAd?.release()
                    }
                }

                override fun onAdStart(adId: String?) {
                    // Cleared at the start of each showing, so an earlier reward cannot unlock a
                    // later ad that was closed early.
                    userEarnedReward = false
                }

                // A failed show also unlocks, with the error reported in the event.
                override fun onAdShowFailed(adId: String?, msg: String?, errorCode: String) {
                    loadingDialog?.hide()
                    dismiss()
                    listener?.onUnlocked()
                    clickToWatchAd = false
                    introShowAd(false, "onAdShowFailed, error code = $errorCode, message =$msg")
                }

                override fun onAdClosed(adId: String?) {
                    loadingDialog?.hide()
                    introShowAd(true, null)
                    // Closing the ad before the reward only hides the loading dialog and leaves
                    // this dialog open. With the reward, the push ad is kept back in onDestroy and
                    // the material unlocks.
                    if (userEarnedReward) {
                        shouldReleasePushAd = false
                        dismiss()
                        listener?.onUnlocked()
                    }
                    //置空
                    rewardAd?.release()
                }

                override fun onRewarded(adId: String?) {
                    userEarnedReward = true
                }
            })
        }
    }

    private fun registerPayListener() {
        // The listener is created and registered once. Repeated subscribe taps reuse it.
        if (payListener == null) {
            payListener = object : PayListener {
                // Only success closes the dialog and unlocks. A failure leaves the dialog open for
                // another try.
                override fun onPaySuccess() {
                    dismiss()
                    listener?.onUnlocked()
                }

                override fun onPayFail(code: Int, msg: String?) {
                }
            }
            Axis.getService(PayService::class.java)?.registerPayListener(payListener as PayListener)
        }
    }

    private fun releaseAd() {
        val rewardAd = Axis.getService(TopOnAdService::class.java)?.rewardAdService()
        val adId = rewardAdId()
        // The same release check as releaseRewardAd. onDestroy uses this one, and dismiss uses the
        // other.
        if (rewardAd != null && adId != null) {
            rewardAd.release()
        }
    }

    private fun releaseRewardAd() {
        val rewardAd = Axis.getService(TopOnAdService::class.java)?.rewardAdService()
        if (rewardAdId() != null && rewardAd != null) rewardAd.release()
    }

    private fun rewardAdId(): String? {
        val appAdPlacements = AdConfig.getGpAdIds()
        return appAdPlacements?.getRewardToUseMaterialAdId()
    }

    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.bg_try_free)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.bg_pro_unlock)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.bg_try_now)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.image_close)?.setOnClickListener(this)
        // Back prepares a push ad and marks it for release in onDestroy. Returning false lets the
        // normal back handling still close the dialog.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                if (i == KeyEvent.KEYCODE_BACK){
                    isShowPushAD = true
                    PushAdManager.preparePushAd(requireActivity())
                }

                return false
            }
        })
    }

    private fun showRewardAd() {
        val rewardAd = Axis.getService(TopOnAdService::class.java)?.rewardAdService()
        val adId = rewardAdId()
        if (adId != null && rewardAd != null) {
            // Nothing happens when the ad id or the service is missing, so the loading dialog
            // stays up until a callback hides it.
            rewardAd.show(requireActivity(), adId)
        }
    }

    private fun unRegisterPayListener() {
        payListener?.let {
            Axis.getService(PayService::class.java)?.unRegisterPayListener(it)
        }
    }

    /**
     * Pay listener and ad cleanup happen on every dismiss path. onDestroy repeats both for the
     * case where the dialog goes away without dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        unRegisterPayListener()
        releaseRewardAd()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_material_intro
    }

    override fun onClick(v: View?) {
        // Drops taps that the fast-click check rejects, so the ad load or the subscription page is
        // not started twice.
        if (v != null && ClickUtils.isFastClick(v)) {
            return
        }
        // Each branch matches the clicked view against the view found by id. Since View does not
        // override equals, this is an identity match.
        when (v) {
            /*使用广告解锁*/
            requireView().findViewById<LinearLayout>(R.id.bg_try_free) -> {

                // The ad path needs a network connection. Without one the user sees a toast and
                // the failure is reported, with no unlock.
                if (!NetworkUtils.isNetworkAvailable(getLifecycleActivity())) {
                    ToastUtils.showToast(R.string.network_error)
                    introShowAd(false, "network error")
                    return
                }

                // The loading dialog cannot be cancelled by an outside tap. Only the ad callbacks
                // or the immediate-unlock branch below hide it.
                loadingDialog = VeLoadingDialog()
                loadingDialog?.isCancelOutsize = false
                loadingDialog?.show(ActivityContextUtil.getFragmentActivityFromContext(context).supportFragmentManager, "loading dialog")

                // When no ad can be used the material unlocks without dismissing this dialog, and
                // the push ad is kept back in onDestroy.
                if (!loadAndShowRewardAd()) {
                    shouldReleasePushAd = false
                    introShowAd(false, "showADIfCould is false")
                    loadingDialog?.hide()
                    listener?.onUnlocked()
                } else {
                    clickToWatchAd = true
                }
            }
            /*订阅解锁*/
            requireView().findViewById<LinearLayout>(R.id.bg_pro_unlock) -> {
                // Registering before launching ensures the success callback is in place when the
                // purchase completes.
                getLifecycleActivity()?.let {
                    registerPayListener()
                    Axis.getService(PayService::class.java)?.startInAppSubsActivityForResult(
                        it, SUB_REQUEST_CODE, -1, material.id, material.biId, 5
                    )
                }
            }
            requireView().findViewById<LinearLayout>(R.id.bg_try_now) -> {
                // Free path: the push ad is kept back in onDestroy, and the caller is told it may
                // proceed.
                shouldReleasePushAd = false
                dismiss()
                listener?.onUnlocked()
            }

            requireView().findViewById<ImageView>(R.id.image_close) -> {
                // Close prepares a push ad for release in onDestroy and dismisses without
                // unlocking.
                isShowPushAD = true
                PushAdManager.preparePushAd(requireActivity())
                dismiss()
            }
        }
    }

    interface UnlockListener {
        fun onUnlocked()
    }

    /**
     * Sizes the preview from the URL's width and height query parameters. Landscape or square
     * sources keep their ratio, so width=1280&height=720 gives "1280:720". Portrait sources are
     * forced to "1:1", so width=720&height=1280 gives "1:1". A URL lacking either parameter also
     * returns "1:1" and leaves the layout unchanged. A non-numeric value makes toInt throw.
     */
    private fun updateVideoRect(url: String): String {
        val queryMap = UrlStringUtils.parseQueryParams(url)
        if (queryMap.containsKey("width") && queryMap.containsKey("height")) {
            var videoRatio = "1:1"
            val videoWidth = queryMap["width"]?.toInt() ?: 1
            val videoHeight = queryMap["height"]?.toInt() ?: 1

            val layoutParams = requireView().findViewById<RoundAngleFrameLayout>(R.id.preview_fragment)
                ?.layoutParams as ConstraintLayout.LayoutParams

            if (videoWidth >= videoHeight) {
                layoutParams.dimensionRatio = "$videoWidth:$videoHeight"
                videoRatio = layoutParams.dimensionRatio
            } else {
                layoutParams.dimensionRatio = videoRatio
            }

            requireView().findViewById<RoundAngleFrameLayout>(R.id.preview_fragment)
                ?.layoutParams = layoutParams

            return videoRatio
        }
        return "1:1"
    }

    /**
     * The push ad is released only when back or close marked it and no unlock path cleared
     * shouldReleasePushAd. The shared flag is reset so that another instance does not release it
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAd()
        unRegisterPayListener()

        if(isShowPushAD && shouldReleasePushAd){
            isShowPushAD = false
            PushAdManager.releasePushAd()
        }
    }
}
