/*
 * Shows a rewarded ad for watermark removal and tracks a per-day quota of free removals in shared
 * preferences. The caller sets an activity and a callback, then calls showRewardAd, which
 * registers rewardAdListener for rewardAdId and shows a loading dialog. The listener's callbacks
 * pause and resume the editor video, dismiss the dialog and report a reward or a cancel. The
 * companion keeps one "day-count" string under a single preference key: recordUsage increments it
 * and getRemainingFreeTimes reads it against a configured daily limit.
 */
package com.ai.fly.biz.material.edit.localvideoedit.ad

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ad.admob.GpAdIdsProvider
import com.ai.fly.R
import com.ai.fly.pay.inapp.widget.LoadingDialog
import com.bi.basesdk.pojo.MaterialItem
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.reward.RewardAdListener
import com.dralavo.commonutil.system.RuntimeContext
import com.template.util.pref.SharedPrefUtils
import com.template.util.toast.ToastUtil
import com.yy.bi.videoeditor.interfaces.IVeBaseVideoHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import tv.athena.config.manager.AppConfig
import tv.athena.klog.api.KLog

class WatermarkAdHandle {

    private var fragment: Fragment? = null
    private var activity: Activity? = null
    /**
     * Reset to false in onAdLoaded and set to true in onAdClosed; onAdShown reads it to choose
     * onRewarded or onCancel.
     */
    private var userEarnedReward = false

    /**
     * Created anew on each showRewardAd call and dismissed in onAdLoadFailed or onAdShowFailed.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Result of one ad session, delivered from onAdShown with the id of the ad that was shown.
     */
    interface RewardCallback {
        fun onRewarded(adId: String)
        fun onCancel(adId: String)
    }

    /**
     * Only one callback is held, so a later setListener call replaces the earlier one, and null
     * stops delivery.
     */
    private var listener: RewardCallback? = null;

    /** The template editor's listener: a reward earned, or the ad left without one. */
    interface AdListener {
        fun onEarnedReward(adUnitId: String)
        fun onCancel(adUnitId: String)
    }


    /**
     * Looked up once on first access; a null or empty id makes showRewardAd return false before
     * the ad service is touched.
     */
    val rewardAdId: String? by lazy {
        GpAdIdsProvider.getAdIds()?.waterDelRewardedAdId
    }
    private val rewardAdListener = object : RewardAdListener {
        override fun onAdLoaded(adId: String?) {
            KLog.debug("WatermarkAdHandle", "rewardAdServiceListener onAdOpened adId:" + adId)
            // Each ad session starts without a reward, so an earlier session's reward does not
            // carry over.
            userEarnedReward = false
            if (!TextUtils.isEmpty(adId) && fragment != null && fragment is IVeBaseVideoHolder) {
                (fragment as IVeBaseVideoHolder).pauseVideo()
            }
        }

        override fun onAdLoadFailed(adId: String?) {
            KLog.verbose("WatermarkAdHandle", "rewardAdServiceListener onAdLoaded adId:$adId")
            loadingDialog?.dismiss()
            // A null id skips the show request; any exception from the ad service is caught and
            // printed.
            if (adId != null) {
                try {
                    AdServiceFactory.instance.getService()?.rewardAdService()?.let {
                        it.showAd(activity!!, adId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun onAdShown(adId: String?) {
            KLog.debug("WatermarkAdHandle", "rewardAdServiceListener onClosed adId:" + adId)
            // A null or empty id gives neither a resume nor a callback.
            if (!TextUtils.isEmpty(adId)) {
                if (fragment != null && fragment is IVeBaseVideoHolder) {
                    (fragment as IVeBaseVideoHolder).resumeVideo()
                }
                // Example: if onAdClosed ran after onAdLoaded, the flag is true and the callback
                // gets onRewarded; otherwise it gets onCancel.
                if (userEarnedReward) {
                    listener?.onRewarded(adId!!)
                } else {
                    listener?.onCancel(adId!!)
                }

            }
        }

        // Shows a load-failed toast and dismisses the dialog without notifying the callback.
        override fun onAdShowFailed(adId: String?, errorCode: String, errorMessage: String?) {
            KLog.verbose("WatermarkAdHandle", "rewardAdServiceListener onAdLoadFailed adId:$adId errorMessage:$errorMessage")
            ToastUtil.showToast(RuntimeContext.getApplicationContext().getString(R.string.load_failed))
            loadingDialog?.dismiss()
        }

        override fun onAdClosed(adId: String?) {
            KLog.verbose("WatermarkAdHandle", "rewardAdServiceListener onUserEarnedReward adId:$adId")
            userEarnedReward = true
        }

        // Only shows a toast and logs; the dialog and the callback are left as they are.
        override fun onRewarded(adId: String?, errorMessage: String?, errorCode: String) {
            ToastUtil.showToast(RuntimeContext.getApplicationContext().getString(R.string.load_failed))
            KLog.verbose("WatermarkAdHandle", "rewardAdServiceListener onAdFailedToShow adId:$adId errorMessage:$errorMessage")
        }

    }

    fun bindMaterialItem(materialItem: MaterialItem?) {
    }

    /**
     * Returns true once the listener is registered and the dialog is shown; the ad itself is shown
     * later from inside the listener.
     */
    fun showRewardAd(): Boolean {
        if (TextUtils.isEmpty(rewardAdId)) {
            return false
        }
        AdServiceFactory.instance.getService()?.rewardAdService()?.setListener(rewardAdId!!, rewardAdListener)
        // Throws if setActivity was never called or release has already cleared the activity.
        loadingDialog = LoadingDialog(activity!!)
        loadingDialog?.show()
        return true
    }

    /**
     * After this, showRewardAd throws until setActivity is called again; the callback and dialog
     * references are kept.
     */
    fun release() {
        activity = null
        AdServiceFactory.instance.getService()?.rewardAdService()?.release()
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setListener(listener: RewardCallback?) {
        this.listener = listener
    }

    /**
     * Wraps the editor's AdListener as a RewardCallback, so both kinds share the single listener
     * slot.
     */
    fun setListener(listener: AdListener) {
        setListener(object : RewardCallback {
            override fun onRewarded(adId: String) = listener.onEarnedReward(adId)
            override fun onCancel(adId: String) = listener.onCancel(adId)
        })
    }

    /** The names the template editor calls these steps by. */
    fun attach(activity: Activity?) = setActivity(activity)

    fun setMaterialItem(materialItem: MaterialItem?) = bindMaterialItem(materialItem)

    fun loadAd(): Boolean = showRewardAd()

    companion object {
        // Read once from the remote config key, with a default of 3; later config changes do not
        // reach this value.
        private val timesFromConfig by lazy { AppConfig.getInt("config_watermark_free_times", 3) }

        fun getTimes(): Int {
            return timesFromConfig
        }

        // The usage record is stored as "yyyyMMdd-count" for the current day.
        @JvmStatic
        fun recordUsage() {
            // An empty record means no use has been recorded yet.
            val last = SharedPrefUtils.getString("watermark_free_times", "")
            // US locale keeps the digits ASCII so the day compares as plain text; the device's
            // default time zone decides which day it is.
            val time = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            val result = if (TextUtils.isEmpty(last)) {
                time + "-1"
            } else {
                val strs = last.split("-")
                if (strs.size < 2) {
                    time + "-1"
                } else {
                    // Example: a stored today-2 becomes today-3; a record from another day, or
                    // with an unparsable count, restarts at today-1.
                    if (time == strs[0]) {
                        val todayTimes = (strs[1] ?: "0").let {
                            try {
                                (it.toInt() + 1)
                            } catch (e: Exception) {
                                1
                            }
                        }.toString()
                        time + "-" + todayTimes
                    } else {
                        time + "-1"
                    }
                }

            }
            // Overwrites the single record, so only the latest day's count is kept.
            SharedPrefUtils.putString("watermark_free_times", result)
        }

        /** Counts one more of today's free watermark removals as used. */
        @JvmStatic
        fun increaseWatermarkFreeTime() = recordUsage()

        @JvmStatic
        fun canShowToday(): Boolean = hasFreeTimes()

        // True while at least one free removal is left today.
        @JvmStatic
        fun hasFreeTimes(): Boolean {
            return getRemainingFreeTimes() > 0
        }

        @JvmStatic
        fun getRemainingFreeTimes(): Int {
            // A missing record, a record without a dash, or one from another day all give the full
            // configured limit.
            val last = SharedPrefUtils.getString("watermark_free_times", "")
            if (TextUtils.isEmpty(last)) {
                return getTimes();
            }
            val strs = last.split("-")
            return if (strs.size < 2) {
                getTimes()
            } else {
                val recordTime = strs[0]
                val currentTime = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
                if (currentTime != recordTime) {
                    getTimes()
                } else {
                    // An unparsable count reads as 0 here, while recordUsage treats it as 1 on its
                    // next write.
                    val todayTimes = (strs[1] ?: "0").let {
                        try {
                            it.toInt()
                        } catch (e: Exception) {
                            0
                        }
                    }
                    // Example with a limit of 3: a count of 1 gives 2 left, and a count of 3 or 5
                    // gives 0, so the result never goes below zero.
                    if (todayTimes < getTimes()) {
                        getTimes() - (todayTimes);
                    } else {
                        0
                    }
                }
            }
        }
    }
}
