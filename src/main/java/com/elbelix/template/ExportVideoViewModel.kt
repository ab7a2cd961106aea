/*
 * Runs a video export through VideoExporter and publishes its progress, success flag and
 * destination path to LiveData from the exporter's callbacks. The subscription from the latest
 * export is held so that a new export, cancel or onCleared can dispose it. It also decides whether
 * a reward dialog should appear before export. That decision combines the material's watermark
 * flag, the ad service, a remote config, and two shared-preference values: the last option and a
 * display counter. shouldShowRewardDialog only reads those values, and only updateReward and
 * updateShowTimes write them.
 */
package com.elbelix.template

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.common.storage.prefs.SpHelper
import base.config.remote.store.ConfigStore
import base.player.filter.wrapper.PlayerFilterSessionWrapper
import base.template.export.ExportConfig
import base.video.editor.export.core.ExportObserver
import base.video.editor.export.core.VideoExporter
import com.bi.basesdk.pojo.MaterialItem
import com.template.edit.videoeditor.bean.VideoExportBean
import io.reactivex.disposables.Disposable
import logging.api.kit.log.Logger
import mt.service.ad.ADRewardConfig
import mt.service.ad.IADService
import tv.athena.core.axis.Axis
import tv.athena.util.RuntimeInfo

class ExportVideoViewModel : ViewModel() {
    val exportResult: MutableLiveData<Boolean> = MutableLiveData()
    val progressLiveData: MutableLiveData<Int> = MutableLiveData()
    val videoPathLiveData: MutableLiveData<String> = MutableLiveData()

    private val exporter = VideoExporter(RuntimeInfo.appContext())

    /**
     * Set in onSubscribe and disposed by cancel, so it refers to the most recently started export.
     */
    private var disposable: Disposable? = null

    /**
     * Only logs the audio bean and does no processing of its own.
     */
    private object AudioProcessCallback : VideoExporter.AudioFileListener {
        override fun onProcessAudioFile(bean: VideoExportBean) {
            Logger.info(TAG, "onProcessAudioFile $bean")
        }
    }

    fun export(exportConfig: ExportConfig) {
        export(exportConfig.filter(), exportConfig.config())
    }


    fun cancel() {
        Logger.info(TAG, "cancel ")
        // Does nothing if no export has subscribed yet.
        disposable?.dispose()
    }

    fun export(filter: PlayerFilterSessionWrapper, config: VideoExportBean) {
        Logger.info(TAG, "export config=$config")
        exporter.export(
            filter,
            config,
            object : ExportObserver<String>() {
                override fun onFailure(error: Throwable?) {
                    // postValue lets these callbacks run on any thread.
                    exportResult.postValue(false)
                    Logger.error(TAG, "onFailure ", error)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    Logger.info(TAG, "onProgress $progress")
                    progressLiveData.postValue(progress)
                }

                override fun onSuccess(path: String?) {
                    exportResult.postValue(true)
                    // Publishes the requested destination from config rather than the path passed
                    // to onSuccess.
                    videoPathLiveData.postValue(config.dstPath)
                    Logger.info(TAG, "export success $path")
                }

                override fun onSubscribe(d: Disposable) {
                    // Disposes any earlier export first, so only the newest export keeps reporting
                    // progress and results.
                    disposable?.dispose()
                    disposable = d
                }
            },
            AudioProcessCallback,
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a running export when the ViewModel is destroyed.
        cancel()
    }

    /**
     * To get should reward or not
     */
    fun shouldShowRewardDialog(material: MaterialItem): Boolean {
        if (material.needWatermark().not()) return false

        val service = Axis.getService(IADService::class.java)
        // A missing ad service, or one that refuses, falls through to false.
        if (service != null && service.canShowAD(4)) {
            val adRewardConfig =
                ConfigStore.getConfig("shell_ad_reward_config", null, ADRewardConfig::class.java) ?: return false
            // 上次是否看激励广告
            // Whether viewing the reward advertising last time
            val isLastRewardOptionPositive =
                SpHelper.getBoolean(PREF_REWARD_LAST_OPTION, true)
            // 获取上次时间的弹框展示次数
            val adRewardShowTimes = SpHelper.getInt(PREF_REWARD_SHOWTIMES, 0)
            // 获取当前展示总数
            val showTimes: Int
            val interval: Int
            // Uses the positive or negative config branch, depending on the option stored by
            // updateReward, which defaults to positive.
            if (isLastRewardOptionPositive) {
                showTimes = adRewardConfig.positive.showTimes
                interval = adRewardConfig.positive.interval
            } else {
                showTimes = adRewardConfig.negative.showTimes
                interval = adRewardConfig.negative.interval
            }
            // Example: with interval 2, sumInterval is 3 and showTimes 2 shows the dialog at
            // counts 0 and 3, but not at 1, 2, 4, 5 or 6, since 6 / 3 reaches showTimes.
            val sumInterval = interval + 1
            // 负数表示总是弹窗，0 表示不弹窗
            // A negative count always shows the dialog, 0 never shows it
            if (showTimes < 0) return true

            if (showTimes == 0) return false

            if (adRewardShowTimes % sumInterval == 0 && adRewardShowTimes / sumInterval < showTimes) return true
        }

        return false
    }

    /**
     * 保存本次选项，选项变化时重置展示次数
     */
    fun updateReward(isLastRewardOptionPositive: Boolean) {
        // Changing the option restarts the counter at 1, so with interval 2 the next dialog comes
        // when the count reaches 3.
        if (SpHelper.getBoolean(PREF_REWARD_LAST_OPTION, true) != isLastRewardOptionPositive) {
            SpHelper.putInt(PREF_REWARD_SHOWTIMES, 1)
        } else {
            val adRewardShowTimes = SpHelper.getInt(PREF_REWARD_SHOWTIMES, 0)
            SpHelper.putInt(PREF_REWARD_SHOWTIMES, adRewardShowTimes + 1)
        }

        // Stored so the next shouldShowRewardDialog picks the matching config branch.
        SpHelper.putBoolean(PREF_REWARD_LAST_OPTION, isLastRewardOptionPositive)
    }

    /**
     * 更新弹框的总次数
     */
    fun updateShowTimes() {
        // Increments the counter without touching the stored option; a missing value counts as 0.
        val adRewardShowTimes = SpHelper.getInt(PREF_REWARD_SHOWTIMES, 0)
        SpHelper.putInt(PREF_REWARD_SHOWTIMES, adRewardShowTimes + 1)
    }

    companion object {
        private const val TAG = "ExportVideoViewModel"

        // 激励弹框展示总次数的key
        // The key of the total number of incentive box shows
        private const val PREF_REWARD_SHOWTIMES = "PREF_REWARD_SHOWTIMES"

        // 上一次的选项是不是激励广告
        // Is the previous option an incentive advertisement
        private const val PREF_REWARD_LAST_OPTION = "PREF_REWARD_LAST_OPTION"
    }
}
