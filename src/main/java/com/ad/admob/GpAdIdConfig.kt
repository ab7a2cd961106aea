/*
 * Supplies the set of ad unit ids, chosen from two built-in JSON sets and a remote config object.
 * Initialization parses the first built-in set into defaultGpAdIds. At each lookup, channelName
 * decides the path: on the "GP" channel the second built-in set is parsed into defaultGpAdIds and
 * then RemoteConfigCenter is asked for "gpAdmobIdsNew", with a null result replaced by that set.
 * Any other channel returns defaultGpAdIds as it stands.
 */
package com.ad.admob

import android.text.TextUtils
import com.ai.fly.base.util.JsonUtil
import com.dralavo.config.RemoteConfigCenter
import framework.base.util.log.Logger

/**
 * 获取谷歌广告ID
 */
object GpAdIdConfig {
    /**
     * Holds the parsed fallback ids: first the set from init, then whatever loadDefaultIds last
     * parsed. It stays null if the init parse throws.
     */
    var defaultGpAdIds: GpAdIds? = null
    /**
     * Only the exact, case-sensitive value "GP" selects the remote config path; the default value
     * keeps lookups on defaultGpAdIds.
     */
    private var channelName: String = "TopOn"

    init {
        //加载默认的id
        try {
            val admobAdIdsJson = "{\"splashAdId1\":\"YOUR_TOPON_PLACEMENT_ID_1\",\"splashAdId2\":\"YOUR_TOPON_PLACEMENT_ID_2\",\"appOpenAdId\":\"YOUR_TOPON_PLACEMENT_ID_3\",\"materialRewardedAdIdV2\":\"YOUR_TOPON_PLACEMENT_ID_4\",\"materialInterstitialAdIdV2\": \"YOUR_TOPON_PLACEMENT_ID_5\",\"mediaPickerAdId\":\"YOUR_TOPON_PLACEMENT_ID_6\",\"musicSelectAdId\":\"YOUR_TOPON_PLACEMENT_ID_6\",\"searchBannerAdId\":\"YOUR_TOPON_PLACEMENT_ID_6\",\"materialEditDownloadAdId\":\"YOUR_TOPON_PLACEMENT_ID_7\",\"materialEditCompositeAdId\":\"YOUR_TOPON_PLACEMENT_ID_7\",\"materialEditBottomBannerAdId\":\"YOUR_TOPON_PLACEMENT_ID_8\",\"appExitDialogAdId\":\"YOUR_TOPON_PLACEMENT_ID_7\",\"homeMaterialFlowAdId\":\"YOUR_TOPON_PLACEMENT_ID_9\",\"materialCategoryFlowAdId\":\"YOUR_TOPON_PLACEMENT_ID_9\",\"inputLockMoreAdId\":\"YOUR_TOPON_PLACEMENT_ID_10\",\"pushInterstitialAdId\":\"YOUR_TOPON_PLACEMENT_ID_11\",\"materialEditInterAdId\":\"YOUR_TOPON_PLACEMENT_ID_5\",\"resultPageBackInterAdId\":\"YOUR_TOPON_PLACEMENT_ID_12\",\"magicPictureSelectImageInterAdId\":\"YOUR_TOPON_PLACEMENT_ID_13\",\"magicPictureLockRewardedAdId\":\"YOUR_TOPON_PLACEMENT_ID_14\",\"musicInterAdId\":\"YOUR_TOPON_PLACEMENT_ID_15\",\"waterDelRewardedAdId\":\"YOUR_TOPON_PLACEMENT_ID_16\",\"homePageBannerAdId\":\"YOUR_TOPON_PLACEMENT_ID_17\",\"categoryPageBannerAdId\":\"YOUR_TOPON_PLACEMENT_ID_18\",\"videoToMusicRewardedAdId\":\"YOUR_TOPON_PLACEMENT_ID_19\",\"materialEditRewardAdId\":\"YOUR_TOPON_PLACEMENT_ID_20\"}"
            if (!TextUtils.isEmpty(admobAdIdsJson)) {
                try {
                    defaultGpAdIds = JsonUtil.fromJson(
                        admobAdIdsJson,
                        GpAdIds::class.java)
                } catch (e: Exception) {
                    // A parse failure is only printed, so defaultGpAdIds stays null and non-GP
                    // lookups return null.
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getAdIds(): GpAdIds? = getAdmobIds()

    /**
     * 通过远程配置获取AdmobId
     */
    fun getAdmobIds(): GpAdIds? {
        // The if expression yields the branch result. The first apply logs it even when it is
        // null, and the elvis then swaps a null for defaultGpAdIds.
        return if (channelName == "GP") {
            // Runs before the remote read so the fallback below is the second built-in set, not
            // the one from init; this overwrite persists after the call.
            loadDefaultIds()
            RemoteConfigCenter
                .getObject("gpAdmobIdsNew", GpAdIds::class.java)
        } else {
            // If defaultGpAdIds is null here, the elvis falls back to the same null.
            defaultGpAdIds
        }.apply {
            Logger.debug("GpAdIdConfig", "getAdmobIds from AppConfig")
        } ?: defaultGpAdIds.apply {
            Logger.debug("GpAdIdConfig", "getAdmobIds from defaultGpAdIds")
        }

    }

    /**
     * 加载内置的GP广告ID作为默认值
     */
    fun loadDefaultIds() {
        // Replaces defaultGpAdIds on every call, so a later switch to another channel still sees
        // this set rather than the init one.
        try {
            val admobAdIdsJson = "{\"materialRewardedAdIdV2\": \"YOUR_ADMOB_AD_UNIT_ID_1\",\"materialInterstitialAdIdV2\": \"YOUR_ADMOB_AD_UNIT_ID_2\",\"mediaPickerAdId\": \"YOUR_ADMOB_AD_UNIT_ID_3\",\"musicSelectAdId\": \"YOUR_ADMOB_AD_UNIT_ID_3\",\"searchBannerAdId\": \"YOUR_ADMOB_AD_UNIT_ID_3\",\"materialEditDownloadAdId\": \"YOUR_ADMOB_AD_UNIT_ID_4\",\"materialEditCompositeAdId\": \"YOUR_ADMOB_AD_UNIT_ID_4\",\"materialEditBottomBannerAdId\":\"YOUR_ADMOB_AD_UNIT_ID_5\",\"appExitDialogAdId\":\"YOUR_ADMOB_AD_UNIT_ID_4\",\"homeMaterialFlowAdId\":\"YOUR_ADMOB_AD_UNIT_ID_6\",\"materialCategoryFlowAdId\":\"YOUR_ADMOB_AD_UNIT_ID_6\",\"splashAdId1\":\"YOUR_ADMOB_AD_UNIT_ID_7\",\"splashAdId2\":\"YOUR_ADMOB_AD_UNIT_ID_8\",\"pushInterstitialAdId\":\"YOUR_ADMOB_AD_UNIT_ID_9\",\"inputLockMoreAdId\":\"YOUR_ADMOB_AD_UNIT_ID_10\",\"appOpenAdId\":\"YOUR_ADMOB_AD_UNIT_ID_11\",\"materialEditInterAdId\":\"YOUR_ADMOB_AD_UNIT_ID_2\",\"resultPageBackInterAdId\":\"YOUR_ADMOB_AD_UNIT_ID_12\",\"magicPictureSelectImageInterAdId\":\"YOUR_ADMOB_AD_UNIT_ID_13\",\"magicPictureLockRewardedAdId\":\"YOUR_ADMOB_AD_UNIT_ID_14\",\"musicInterAdId\":\"YOUR_ADMOB_AD_UNIT_ID_15\",\"waterDelRewardedAdId\":\"YOUR_ADMOB_AD_UNIT_ID_16\",\"homePageBannerAdId\":\"YOUR_ADMOB_AD_UNIT_ID_17\",\"categoryPageBannerAdId\":\"YOUR_ADMOB_AD_UNIT_ID_18\",\"videoToMusicRewardedAdId\":\"YOUR_ADMOB_AD_UNIT_ID_19\",\"materialEditRewardAdId\":\"YOUR_ADMOB_AD_UNIT_ID_20\"}"
            if (!TextUtils.isEmpty(admobAdIdsJson)) {
                try {
                    defaultGpAdIds = JsonUtil.fromJson(admobAdIdsJson, GpAdIds::class.java)
                } catch (e: Exception) {
                    // A failed parse keeps whatever defaultGpAdIds held before.
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Takes effect on the next getAdmobIds call; no ids are reloaded here.
     */
    fun setChannelName(channelName: String) {
        GpAdIdConfig.channelName = channelName
    }
}
