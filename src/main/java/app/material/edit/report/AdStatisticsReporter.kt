/*
 * Turns ad lifecycle callbacks into Firebase statistics events. At construction it builds a lookup
 * from each configured AdMob unit id to a placement label. Each callback then fills one shared
 * parameter map with a result flag, that label, the source tag and the raw id, plus the error code
 * and message on failures. It passes the map to reportToFirebase, which logs the event and clears
 * the map. Because the one map is reused, each callback fills it and reports before the next
 * event's values go in.
 */
package app.material.edit.report

import android.text.TextUtils
import app.klog.api.KLog
import com.ai.fly.base.statistic.FirebaseStatisticsSvc
import app.base.ad.listener.AdEventListener
import app.base.event.log.service.EventLogger
import gp.ad.config.GpAdIdConfig

/**
 * 广告事件上报
 */
class AdStatisticsReporter : AdEventListener {
    companion object AdConstants {
        const val TAG = "AdStatisticsEvent"
        /**
         * Written as key3 by every handler, whatever the ad id.
         */
        private const val AD_FROM_GP = "GP"
    }

    /**
     * Maps ad unit id to placement label. It is filled once in init and only read afterwards. Ids
     * missing from the config are never added, so events for them carry no key2.
     */
    private val adLocalMap = HashMap<String, String?>()
    /**
     * Holds the parameters of the event being built. reportToFirebase empties it after each send,
     * so keys set by one event, such as key5 and key6 on a failure, do not carry into the next.
     */
    private val adReportMap = HashMap<String, String?>()

    /**
     * Each id is added only when the config and that field are both non-null. Distinct ids may
     * share a label, as the V1 and V2 interstitial and rewarded ids do, so both report under one
     * placement. If two fields hold the same id, the later put wins.
     */
    init {
        GpAdIdConfig.getAdmobIds()?.run {
            appOpenAdId?.let { adLocalMap.put(it, "AdAppOpen") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            splashAdId?.let { adLocalMap.put(it, "AdSplash") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            homeMaterialFlowAdId?.let { adLocalMap.put(it, "AdHomeMaterialFlow") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialCategoryFlowAdId?.let { adLocalMap.put(it, "AdMaterialCategoryFlow") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            videoFlowAdId?.let { adLocalMap.put(it, "AdVideoFlow") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            videoPreviewDownloadAdId?.let { adLocalMap.put(it, "AdVideoPreviewDownload") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialEditDownloadAdId?.let { adLocalMap.put(it, "AdMaterialEditDownload") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialEditCompositeAdId?.let { adLocalMap.put(it, "AdMaterialEditComposite") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialEditBottomAdId?.let { adLocalMap.put(it, "AdMaterialEditBottom") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            searchBannerAdId?.let { adLocalMap.put(it, "AdSearchBanner") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            musicSelectAdId?.let { adLocalMap.put(it, "AdMusicSelect") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            mediaPickerAdId?.let { adLocalMap.put(it, "AdMediaPicker") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            pushInterstitialAdId?.let { adLocalMap.put(it, "AdPush") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialInterstitialAdId?.let { adLocalMap.put(it, "AdMaterialInterstitial") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialInterstitialAdIdV2?.let { adLocalMap.put(it, "AdMaterialInterstitial") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialRewardedAdId?.let { adLocalMap.put(it, "AdMaterialRewarded") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            materialRewardedAdIdV2?.let { adLocalMap.put(it, "AdMaterialRewarded") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            inputLockMoreAdId?.let { adLocalMap.put(it, "AdInputLockMore") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            appExitDialogAdId?.let { adLocalMap.put(it, "AdExitDialog") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            shareBackAdId?.let { adLocalMap.put(it, "AdShareBack") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            watermarkRewardedAdId?.let { adLocalMap.put(it, "AdWatermarkRewarded") }
        }
        GpAdIdConfig.getAdmobIds()?.run {
            mainBottomBannerId?.let { adLocalMap.put(it, "AdMainBottomBanner") }
        }
    }

    override fun adShowSuccess(adId: String?) {
        // Null or empty ids are dropped with no report and no log line.
        if (TextUtils.isEmpty(adId)) {
            return
        }
        // key1 marks the outcome: "1" here and in adLoadSuccess, "2" in the two failure handlers.
        // adLoadStart and adClick leave it unset.
        adReportMap["key1"] = "1"
        // An unknown id is still reported, just without the key2 label.
        if (adLocalMap.containsKey(adId)) {
            adReportMap["key2"] = adLocalMap[adId]
        }
        adReportMap["key3"] = AD_FROM_GP
        adReportMap["key4"] = adId
        reportToFirebase("AdShow")
        KLog.info(TAG, "adShowSuccess---$adId")
    }

    override fun adLoadSuccess(adId: String?) {
        if (TextUtils.isEmpty(adId)) {
            return
        }
        adReportMap["key1"] = "1"
        if (adLocalMap.containsKey(adId)) {
            adReportMap["key2"] = adLocalMap[adId]
        }
        adReportMap["key3"] = AD_FROM_GP
        adReportMap["key4"] = adId
        // Load success and load failure share the AdRequestResult event name and differ only by
        // key1.
        reportToFirebase("AdRequestResult")
        KLog.info(TAG, "adLoadSuccess---$adId")
    }

    override fun adLoadStart(adId: String?) {
        if (TextUtils.isEmpty(adId)) {
            return
        }
        if (adLocalMap.containsKey(adId)) {
            adReportMap["key2"] = adLocalMap[adId]
        }
        adReportMap["key3"] = AD_FROM_GP
        adReportMap["key4"] = adId
        reportToFirebase("AdRequest")
        KLog.info(TAG, "adLoadStart---$adId")
    }

    override fun adLoadFailed(adId: String?, errorCode: Int, errorMessage: String?) {
        if (TextUtils.isEmpty(adId)) {
            return
        }
        adReportMap["key1"] = "2"
        if (adLocalMap.containsKey(adId)) {
            adReportMap["key2"] = adLocalMap[adId]
        }
        adReportMap["key3"] = AD_FROM_GP
        adReportMap["key4"] = adId
        // For example, a failed load with code 3 sends key1 "2", key5 "3" and key6 set to the
        // message, which may be null.
        adReportMap["key5"] = errorCode.toString()
        adReportMap["key6"] = errorMessage
        reportToFirebase("AdRequestResult")
        KLog.info(TAG, "adLoadFailed---$adId")
    }

    override fun adClick(adId: String?) {
        if (TextUtils.isEmpty(adId)) {
            return
        }
        if (adLocalMap.containsKey(adId)) {
            adReportMap["key2"] = adLocalMap[adId]
        }
        adReportMap["key3"] = AD_FROM_GP
        adReportMap["key4"] = adId
        reportToFirebase("AdClick")
        KLog.info(TAG, "adClick---$adId")
    }

    override fun adShowFailed(adId: String?, errorCode: Int, errorMessage: String?) {
        if (TextUtils.isEmpty(adId)) {
            return
        }
        adReportMap["key1"] = "2"
        if (adLocalMap.containsKey(adId)) {
            adReportMap["key2"] = adLocalMap[adId]
        }
        adReportMap["key3"] = AD_FROM_GP
        adReportMap["key4"] = adId
        adReportMap["key5"] = errorCode.toString()
        adReportMap["key6"] = errorMessage
        // Show failure shares the AdShow event name with adShowSuccess, and key1 "2" tells them
        // apart.
        reportToFirebase("AdShow")
        KLog.info(TAG, "adShowFailed---$adId")
    }

    private fun reportToFirebase(eventName: String) {
        KLog.info(TAG, "firebaseReport---${adReportMap.size}")
        // Sends the event name, TAG as a second argument and the map itself. If no Firebase
        // reporter is registered, the ?. call skips sending, but the map is still cleared below.
        EventLogger.getInstance().getReporter(FirebaseStatisticsSvc::class.java)?.logEvent(
                eventName,
                TAG,
                adReportMap
        )
        // Clearing after the send resets the shared map, so the next event starts with no keys.
        adReportMap.clear()
    }
}
