/*
 * Supplies the ad placement ID set that the ad managers read. On first access the object parses a
 * built-in JSON into defaultIds. getAdmobIds then chooses by platform. For "GP" it first replaces
 * defaultIds with a second built-in JSON through loadDefaultIds, then asks ConfigCenter for
 * "gpAdmobIdsNew" and uses those defaults when that gives null. For any other value it returns the
 * init-time defaults. Because loadDefaultIds overwrites the shared field, one GP call changes what
 * later non-GP calls return. Parse errors are printed and leave defaultIds as it was.
 */
package ads

import android.text.TextUtils
import com.ad.admob.GpAdIds
import com.dralavo.config.ConfigCenter
import com.dralavo.log.AppLog
import app.sdk.api.json.JsonParser2

object AdIdConfig {

    /**
     * 可选值：
    GP
    TopOn
     */
    var platform = "TopOn"

    /**
     * Shared fallback ID set; it stays null until a parse succeeds, and a failed parse leaves it
     * unchanged.
     */
    private var defaultIds: GpAdIds? = null

    /**
     * Runs once, on first access to the object, so defaultIds is filled before any getter can
     * return it.
     */
    init {
        try {
            // TopOn 默认广告配置
            val adsJson =
                """{"splashAdId1":"TOPON_PLACEMENT_ID_01","splashAdId1_1":"TOPON_PLACEMENT_ID_02","splashAdId2":"TOPON_PLACEMENT_ID_03","splashAdId2_1":"TOPON_PLACEMENT_ID_04","appOpenAdId":"TOPON_PLACEMENT_ID_05","materialRewardedAdIdV2":"TOPON_PLACEMENT_ID_06","materialInterstitialAdIdV2": "TOPON_PLACEMENT_ID_07","mediaPickerAdId":"TOPON_PLACEMENT_ID_08","musicSelectAdId":"TOPON_PLACEMENT_ID_08","searchBannerAdId":"TOPON_PLACEMENT_ID_08","materialEditDownloadAdId":"TOPON_PLACEMENT_ID_09","materialEditCompositeAdId":"TOPON_PLACEMENT_ID_09","materialEditBottomBannerAdId":"TOPON_PLACEMENT_ID_10","appExitDialogAdId":"TOPON_PLACEMENT_ID_09","homeMaterialFlowAdId":"TOPON_PLACEMENT_ID_11","homeMaterialFlowAdList":["TOPON_PLACEMENT_ID_12", "TOPON_PLACEMENT_ID_13", "TOPON_PLACEMENT_ID_14", "TOPON_PLACEMENT_ID_15"],"homeMaterialBannerAdList":["TOPON_PLACEMENT_ID_16", "TOPON_PLACEMENT_ID_17", "TOPON_PLACEMENT_ID_18"],"materialCategoryFlowAdId":"TOPON_PLACEMENT_ID_11","inputLockMoreAdId":"TOPON_PLACEMENT_ID_19","pushInterstitialAdId":"TOPON_PLACEMENT_ID_20","pushInterstitialAdId_1":"TOPON_PLACEMENT_ID_21","materialEditInterAdId":"TOPON_PLACEMENT_ID_07","materialEditInterAdId_1":"TOPON_PLACEMENT_ID_22","resultPageBackInterAdId":"TOPON_PLACEMENT_ID_23","magicPictureSelectImageInterAdId":"TOPON_PLACEMENT_ID_24","magicPictureLockRewardedAdId":"TOPON_PLACEMENT_ID_25","musicInterAdId":"TOPON_PLACEMENT_ID_26","musicInterAdId_1":"TOPON_PLACEMENT_ID_27","waterDelRewardedAdId":"TOPON_PLACEMENT_ID_28","homePageBannerAdId":"TOPON_PLACEMENT_ID_29","homePageBannerAdId2":"TOPON_PLACEMENT_ID_30","categoryPageBannerAdId":"TOPON_PLACEMENT_ID_31","videoToMusicRewardedAdId":"TOPON_PLACEMENT_ID_32","materialSwipeNativeAdId":"TOPON_PLACEMENT_ID_33","materialSwipeInterstitialAdId":"TOPON_PLACEMENT_ID_34","interstitialOpenAd":"TOPON_PLACEMENT_ID_35","stringInputRewardAdId":"TOPON_PLACEMENT_ID_36","stringInputPageBannerId":"TOPON_PLACEMENT_ID_37","materialMakeRewardAdId":"TOPON_PLACEMENT_ID_25","materialEditRewardAdId":"TOPON_PLACEMENT_ID_36"}"""
            if (!TextUtils.isEmpty(adsJson)) {
                try {
                    // Several keys in this JSON share one placement value, so a single ID can
                    // serve more than one slot.
                    defaultIds = JsonParser2.parse(adsJson, GpAdIds::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Alias that forwards to getAdmobIds.
     */
    fun getAdIds(): GpAdIds? = getAdmobIds()

    fun getAdmobIds(): GpAdIds? {
        val result: GpAdIds? = if (platform == "GP") {
            loadDefaultIds()
            // A non-null value from ConfigCenter takes priority, and the defaults loaded just
            // above serve only as the fallback below.
            ConfigCenter.instance.get("gpAdmobIdsNew", GpAdIds::class.java)
        } else {
            defaultIds
        }
        AppLog.d("GpAdIdConfig", "getAdmobIds from AppConfig")
        // The elvis fallback and its log run only when result is null; for a non-GP platform
        // result is already defaultIds, so both sides hold the same value.
        return result ?: defaultIds.also {
            AppLog.d("GpAdIdConfig", "getAdmobIds from defaultGpAdIds")
        }
    }

    /**
     * Called by getAdmobIds on every GP lookup, so this JSON is parsed again on each call.
     */
    fun loadDefaultIds() {
        try {
            val adsJson =
                """{"materialRewardedAdIdV2": "ADMOB_AD_UNIT_ID_01","materialInterstitialAdIdV2": "ADMOB_AD_UNIT_ID_02","mediaPickerAdId": "ADMOB_AD_UNIT_ID_03","musicSelectAdId": "ADMOB_AD_UNIT_ID_03","searchBannerAdId": "ADMOB_AD_UNIT_ID_03","materialEditDownloadAdId": "ADMOB_AD_UNIT_ID_04","materialEditCompositeAdId": "ADMOB_AD_UNIT_ID_04","materialEditBottomBannerAdId":"ADMOB_AD_UNIT_ID_05","appExitDialogAdId":"ADMOB_AD_UNIT_ID_04","homeMaterialFlowAdId":"ADMOB_AD_UNIT_ID_06","materialCategoryFlowAdId":"ADMOB_AD_UNIT_ID_06","splashAdId1":"ADMOB_AD_UNIT_ID_07","splashAdId2":"ADMOB_AD_UNIT_ID_08","pushInterstitialAdId":"ADMOB_AD_UNIT_ID_09","inputLockMoreAdId":"ADMOB_AD_UNIT_ID_10","appOpenAdId":"ADMOB_AD_UNIT_ID_11","materialEditInterAdId":"ADMOB_AD_UNIT_ID_02","resultPageBackInterAdId":"ADMOB_AD_UNIT_ID_12","magicPictureSelectImageInterAdId":"ADMOB_AD_UNIT_ID_13","magicPictureLockRewardedAdId":"ADMOB_AD_UNIT_ID_14","musicInterAdId":"ADMOB_AD_UNIT_ID_15","waterDelRewardedAdId":"ADMOB_AD_UNIT_ID_16","homePageBannerAdId":"ADMOB_AD_UNIT_ID_17","categoryPageBannerAdId":"ADMOB_AD_UNIT_ID_18","videoToMusicRewardedAdId":"ADMOB_AD_UNIT_ID_19","materialEditRewardAdId":"ADMOB_AD_UNIT_ID_20"}"""
            if (!TextUtils.isEmpty(adsJson)) {
                // 使用默认广告配置兜底
                try {
                    val defaultGpAdIds = JsonParser2.parse(adsJson, GpAdIds::class.java)
                    // Assigned only after parse returns; if it throws, the earlier defaultIds is
                    // kept.
                    defaultIds = defaultGpAdIds
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
