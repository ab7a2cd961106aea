/*
 * Puts an editor action behind a rewarded ad and shows interstitial ads during the editor's
 * lifecycle. onAttachWithCallback runs the callback at once when IndiaCheckService disables ad
 * loading or the user is a member. Otherwise it stores the callback and either shows a ready ad,
 * or registers rewardListener and shows a loading dialog. The listener shares state with the
 * class. onAdLoaded shows the ad on the loading dialog's activity, onRewarded sets rewardEarned,
 * and onAdClosed runs the stored callback only if that flag is set.
 */
package com.velrolin.imageeditor

import android.app.Activity
import android.text.TextUtils
import com.ad.admob.GpAdIdConfig
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.pay.AppAdService
import com.ai.fly.pay.PayService
import com.ai.fly.pay.inapp.widget.AdLoadingDialog
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.reward.RewardAdListener
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.davinci.ActivityHook
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog

class RewardAdImpl : ActivityHook {

    private val logTag: String = "DeDavinciAdImpl"

    /**
     * Cleared each time an ad is shown and set when a reward arrives. It is read when the ad
     * closes.
     */
    private var rewardEarned: Boolean = false

    /**
     * The pending action from onAttachWithCallback.
     */
    private var rewardCallback: (() -> Unit)? = null

    override fun onAttach(activity: Activity) {
        // Clears any earlier callback, then registers the listener for the lock ad id so that ad
        // events for it reach this class.
        rewardCallback = null
        GpAdIdConfig.getAdmobIds()?.let {
            val rewardId: String? = it.magicPictureLockRewardedAdId
            if (rewardId != null) {
                val adService = AdServiceFactory.instance.getService()
                adService?.rewardAdService()?.setListener(rewardId, rewardListener)
            }
        }
    }

    override fun onAttachWithCallback(activity: Activity, onUserEarnedReward: () -> Unit) {
        // True only when the service exists and reports loading disabled. If the service is
        // missing, ads stay allowed.
        val forbidden = Axis.getService(IndiaCheckService::class.java)?.admobAdLoadDisable() == true
        if (forbidden) {
            onUserEarnedReward.invoke()
            return
        }
        // A member skips the ad. If PayService is missing, the !! throws here.
        if (Axis.getService(PayService::class.java)!!.isMember()) {
            onUserEarnedReward.invoke()
            return
        }
        rewardCallback = onUserEarnedReward
        // Falls back to materialRewardedAdIdV2 when the lock id is null. If both ids are null, or
        // there is no id config, the !! below throws.
        var rewardId: String? = GpAdIdConfig.getAdmobIds()?.magicPictureLockRewardedAdId
        if (rewardId == null) {
            rewardId = GpAdIdConfig.getAdmobIds()?.materialRewardedAdIdV2
        }
        showRewardAd(activity, rewardId!!)
    }

    /**
     * Non-null only while an ad load is pending. onAdLoaded treats it as the sign that a requested
     * ad should be shown.
     */
    private var loadingDialog: AdLoadingDialog? = null

    private val rewardListener: RewardAdListener = object : RewardAdListener {

        //当广告打开
        override fun onAdShown(adId: String?) {
            KLog.debug(logTag, "rewardAdServiceListener onAdOpened adId:$adId")
            // Reset each time an ad shows, so a reward from an earlier ad does not unlock this one.
            rewardEarned = false
        }

        //当广告加载完成
        override fun onAdLoaded(adId: String?) {
            KLog.verbose(logTag, "rewardAdServiceListener onAdLoaded adId:$adId")
            // The field is cleared before the dialog is hidden. A second load event for the same
            // request then finds null and returns.
            val dialog = loadingDialog ?: return
            loadingDialog = null
            dialog.hideLoading()
            // Shown only for a pending request, using the loading dialog's activity.
            AdServiceFactory.instance.getService()?.rewardAdService()?.showAd(dialog.getHostActivity(), adId)
        }

        //当广告关闭
        override fun onAdClosed(adId: String?) {
            KLog.debug(logTag, "rewardAdServiceListener onClosed adId:$adId")
            // Close events with an empty id are ignored.
            if (!TextUtils.isEmpty(adId)) {
                // Without a reward the callback is skipped and the listener is registered again.
                if (rewardEarned) {
                    // The callback is not cleared here. It stays stored until onAttach clears it
                    // or onAttachWithCallback stores another.
                    rewardCallback?.invoke()
                } else {
                    //没有获得奖励时重新加载一次广告
                    GpAdIdConfig.getAdmobIds()?.let {
                        val rewardId: String? = it.magicPictureLockRewardedAdId
                        if (rewardId != null) {
                            AdServiceFactory.instance.getService()?.rewardAdService()?.setListener(rewardId, this)
                        }
                    }
                }
            }
        }

        //当广告加载失败
        override fun onAdLoadFailed(adId: String?) {
            KLog.verbose(logTag, "rewardAdServiceListener onAdLoadFailed adId:$adId")
            ToastUtil.showToast(RuntimeContext.getContext().getString(R.string.load_failed))
            // Hides the pending dialog and drops it, so a later onAdLoaded finds no pending
            // request and shows nothing.
            loadingDialog?.hideLoading()
            loadingDialog = null
        }

        //当用户获得奖励
        override fun onRewarded(adId: String?, name: String?, amount: String) {
            KLog.verbose(logTag, "rewardAdServiceListener onUserEarnedReward adId:$adId")
            rewardEarned = true
        }

        //当广告展示失败
        override fun onAdShowFailed(adId: String?, errorCode: String, msg: String?) {
            // A show failure only toasts and logs. rewardCallback and rewardEarned keep their
            // current values.
            ToastUtil.showToast(RuntimeContext.getContext().getString(R.string.load_failed))
            KLog.verbose(logTag, "rewardAdServiceListener onAdFailedToShow adId:$adId errorMessage:$msg")
        }
    }

    /**
     * 播放激励广告
     * @param adId 广告ID
     */
    private fun showRewardAd(activity: Activity, adId: String): Boolean {
        // If any service in the chain is missing, the ad counts as not ready.
        var isAdReady: Boolean = AdServiceFactory.instance.getService()?.rewardAdService()?.isAdReady(adId) == true

        if (isAdReady) {
            AdServiceFactory.instance.getService()?.rewardAdService()?.showAd(activity, adId)
            // A ready ad is shown at once, with no loading dialog.
            return true
        } else {
            // Registers the listener for adId so its onAdLoaded can show the ad. The dialog
            // created below marks the request as pending.
            AdServiceFactory.instance.getService()?.rewardAdService()?.setListener(adId, rewardListener)
        }
        loadingDialog = AdLoadingDialog(activity)
        loadingDialog?.showLoading()
        // Both paths return true.
        return true
    }

    override fun onResume(activity: Activity) {
        //show插屏
        Axis.getService(AppAdService::class.java)?.apply {
            // Shows the interstitial on every resume. The id is null when no id config exists.
            showInterstitialAd(activity, GpAdIdConfig.getAdmobIds()?.magicPictureSelectImageInterAdId, false)
        }
    }

    override fun onDetach(activity: Activity) {
        //预加载一次插屏
        Axis.getService(AppAdService::class.java)?.apply {
            // Loads the same interstitial id that onResume shows.
            loadInterstitialAd(activity, GpAdIdConfig.getAdmobIds()?.magicPictureSelectImageInterAdId)
        }
    }
}
