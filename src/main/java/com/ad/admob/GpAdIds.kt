/*
 * Holds the ad unit ID strings for many app placements, filled from JSON by Gson, and names three
 * string keys in its companion. Each property's @SerializedName fixes the JSON key, so renaming a
 * Kotlin property does not change which key it reads. Nearly all IDs are nullable, and the two
 * list fields carry several IDs for one placement. The class only stores values, with no loading
 * or checking logic of its own.
 */
package com.ad.admob

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GpAdIds(
        @SerializedName("materialInterstitialAdIdV2")
        var materialInterstitialAdIdV2: String?,
        @SerializedName("materialRewardedAdIdV2")
        var materialRewardedAdIdV2: String?,
        @SerializedName("mediaPickerAdId")
        var mediaPickerAdId: String?,
        @SerializedName("musicSelectAdId")
        var musicSelectAdId: String?,
        @SerializedName("searchBannerAdId")
        var searchBannerAdId: String?,
        @SerializedName("materialEditDownloadAdId")
        var materialEditDownloadAdId: String?,
        @SerializedName("materialEditCompositeAdId")
        var materialEditCompositeAdId: String?,
        @SerializedName("materialEditBottomBannerAdId")
        var materialEditBottomBannerAdId: String,
        @SerializedName("appExitDialogAdId")
        var appExitDialogAdId: String?,
        @SerializedName("homeMaterialFlowAdId")
        var homeMaterialFlowAdId: String?,
        @SerializedName("homeMaterialFlowAdList")
        var homeMaterialFlowAdList: List<String>?,
        @SerializedName("homeMaterialBannerAdList")
        var homeMaterialBannerAdList: List<String>?,
        @SerializedName("materialCategoryFlowAdId")
        var materialCategoryFlowAdId: String?,
        @SerializedName("materialSwipeNativeAdId")
        var materialSwipeNativeAdId: String?,
        @SerializedName("materialSwipeInterstitialAdId")
        var materialSwipeInterstitialAdId: String?,
        @SerializedName("splashAdId1")
        var splashAdId1: String?,
        @SerializedName("splashAdId1_1")
        var splashAdId1_1: String?,
        @SerializedName("splashAdId2")
        var splashAdId2: String?,
        @SerializedName("splashAdId2_1")
        var splashAdId2_1: String?,
        @SerializedName("inputLockMoreAdId")
        var inputLockMoreAdId: String?,
        @SerializedName("pushInterstitialAdId")
        var pushInterstitialAdId: String?,
        @SerializedName("pushInterstitialAdId_1")
        var pushInterstitialAdId_1: String?,
        @SerializedName("materialEditInterAdId")
        var materialEditInterAdId: String?,
        @SerializedName("materialEditInterAdId_1")
        var materialEditInterAdId_1: String?,
        @SerializedName("resultPageBackInterAdId")
        var resultPageBackInterAdId: String?,
        @SerializedName("magicPictureSelectImageInterAdId")
        var magicPictureSelectImageInterAdId: String?,
        @SerializedName("magicPictureLockRewardedAdId")
        var magicPictureLockRewardedAdId: String?,
        @SerializedName("materialEditRewardAdId")
        var materialEditRewardAdId: String?,
        @SerializedName("materialMakeRewardAdId")
        var materialMakeRewardAdId: String?,
        @SerializedName("appOpenAdId")
        var appOpenAdId: String?,
        @SerializedName("musicInterAdId")
        var musicInterAdId: String?,
        @SerializedName("musicInterAdId_1")
        var musicInterAdId_1: String?,
        @SerializedName("waterDelRewardedAdId")
        var waterDelRewardedAdId: String?,
        @SerializedName("homePageBannerAdId")
        var homePageBannerAdId: String?,
        @SerializedName("homePageBannerAdId2")
        var homePageBannerAdId2: String?,
        @SerializedName("categoryPageBannerAdId")
        var categoryPageBannerAdId: String?,
        @SerializedName("videoToMusicRewardedAdId")
        var videoToMusicRewardedAdId: String?,
        @SerializedName("stringInputRewardAdId")
        var stringInputRewardAdId: String?,
        @SerializedName("stringInputPageBannerId")
        var stringInputPageBannerId: String?,
        @SerializedName("interstitialOpenAd")
        var interstitialOpenAd: String?,
        @SerializedName("videoPreviewDownloadAdId")
        var videoPreviewDownloadAdId: String? = null
) {
    // The companion holds three lookup key strings. Since they are const val, Kotlin call sites
    // get the literal compiled in, so changing a value needs those callers rebuilt. No code in
    // this class reads these keys.
    companion object {
        /**
         * This key is the one whose name matches this class. Its value differs from the constant's
         * name, so searches for the stored key must use the string, not the identifier.
         */
        const val GpAdIdsKey = "gpAdmobIdsNew"
        const val FbAdIdsKey = "fbAdmobIds"
        const val TopOnAdIdsKey = "toponAdIds"
    }

}
