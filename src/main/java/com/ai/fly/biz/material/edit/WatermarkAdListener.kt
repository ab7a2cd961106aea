package com.ai.fly.biz.material.edit

import com.ai.fly.biz.material.edit.localvideoedit.ad.WatermarkAdHandle
import com.dralavo.commonutil.util.ToastUtil
import tv.athena.klog.api.b

class WatermarkAdListener(private val activity: MaterialEditActivity) : WatermarkAdHandle.RewardCallback {

    override fun onRewarded(adId: String) {
        b.a("MaterialEditActivity", "WatermarkAdListener onEarnedReward:$adId")
        ToastUtil.showSuccess("Watermark removed")
        val viewModel: MaterialEditViewModel = activity.viewModel
        // The reward is recorded on the activity's view model. A cancel only logs and changes no
        // state.
        viewModel.setWatermarkRemoved(true)
    }

    override fun onCancel(adId: String) {
        b.a("MaterialEditActivity", "WatermarkAdListener onCancel:$adId")
    }
}
