/*
 * Each method hands its ad id, and for failures the error code and message, straight to the
 * matching AdStatistics report. No state is kept between calls.
 */
package adreport

import com.dralavo.ad.statistic.AdStatistics

/**
 * The ads module's request, show and click reports, sent as the app's ad statistics.
 */
object AdsReporter {
    fun onAdRequest(adId: String?) {
        AdStatistics.reportAdRequest(adId)
    }

    /**
     * A load success is reported as a request success, which pairs it with the onAdRequest report
     * of the same id.
     */
    fun onAdLoaded(adId: String?) {
        AdStatistics.reportRequestSuccess(adId)
    }

    /**
     * A null errorMsg is passed on as it is.
     */
    fun onAdLoadFail(adId: String?, errorCode: String, errorMsg: String?) {
        AdStatistics.reportRequestFailure(adId, errorCode, errorMsg)
    }

    fun onAdShow(adId: String?, adInfo: Map<String, Any>) {
        AdStatistics.reportShowSuccess(adId)
    }

    fun onAdShowFail(adId: String?, errorCode: String, errorMsg: String?) {
        AdStatistics.reportShowFailure(adId, errorCode, errorMsg)
    }

    fun onAdClick(adId: String?) {
        AdStatistics.reportAdClick(adId)
    }
}
