/*
 * Reacts to the watermark rewarded ad on the material edit screen: a reward shows a success toast
 * and flags the watermark as removed in the activity's view model.
 */
package com.ai.fly.biz.material.edit

import com.ai.fly.biz.material.edit.localvideoedit.ad.WatermarkAdHandle
import com.dralavo.commonutil.util.ToastUtil
import tv.athena.klog.api.KLog

class WatermarkAdListener(private val activity: MaterialEditActivity) : WatermarkAdHandle.RewardCallback {

    override fun onRewarded(adId: String) {
        KLog.debug("MaterialEditActivity", "WatermarkAdListener onEarnedReward:$adId")
        ToastUtil.showSuccess("Watermark removed")
        val viewModel: MaterialEditViewModel = activity.viewModel
        viewModel.setWatermarkRemoved(true)
    }

    /**
     * Cancelling only logs, and the watermark-removed flag is left as it was.
     */
    override fun onCancel(adId: String) {
        KLog.debug("MaterialEditActivity", "WatermarkAdListener onCancel:$adId")
    }
}
