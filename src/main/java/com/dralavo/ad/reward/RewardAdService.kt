/*
 * The contract for showing rewarded video ads per placement. Results go either to a listener set
 * per placement or to the optional one-off callbacks passed to showRewardAd.
 */
package com.dralavo.ad.reward

import android.app.Activity

interface RewardAdService {

    fun isAdReady(placement: String): Boolean

    fun showAd(activity: Activity?, placement: String?)

    fun showRewardAd(
        activity: Activity?,
        placement: String?,
        callback: ((Boolean) -> Unit)?,
        onClose: (() -> Unit)?,
        onFailure: (() -> Unit)?
    )

    /** 设置激励视频广告事件的监听。
     * @param placement 广告位 ID。
     * @param listener  监听实例。
     */
    fun setListener(placement: String, listener: RewardAdListener)

    fun release()

}
