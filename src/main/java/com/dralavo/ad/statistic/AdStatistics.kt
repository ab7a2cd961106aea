/*
 * Builds flat string maps for ad request, click and show outcomes and forwards them to the
 * configured AdStatisticListener. Every report first drops null or empty ad unit IDs, then clears
 * and refills one shared map.
 */
package com.dralavo.ad.statistic

import com.dralavo.ad.config.AdConfigHolder
import java.util.HashMap

object AdStatistics {

    /**
     * Reused by every report and cleared when the next one starts, so a listener that keeps this
     * map sees it change.
     */
    private var params = HashMap<String, String?>()

    /**
     * Read once, when the object is first touched. AdConfigHolder must already return a non-null
     * statistics listener at that point, or initialization throws.
     */
    private var keys: HashMap<String, String> = AdConfigHolder.getStatistics()!!.getKeys()

    /**
     * Captured once as well, so setting a new delegate later does not redirect reports.
     */
    private var listener: AdStatisticListener? = AdConfigHolder.getStatistics()


    fun reportRequestFailure(adUnitId: String?, errorCode: String?, errorMsg: String?) {

        if (adUnitId.isNullOrEmpty()) return

        params.clear()
        params["key1"] = "2"
        // An ID absent from keys leaves key2 out of the map.
        if (keys.containsKey(adUnitId)) params["key2"] = keys[adUnitId]
        params["key3"] = "TopOn"
        params["key4"] = adUnitId
        params["key5"] = errorCode
        params["key6"] = errorMsg

        listener?.reportEvent("AdRequestResult", params)
    }

    fun reportRequestSuccess(adUnitId: String?) {

        if (adUnitId.isNullOrEmpty()) return

        params.clear()
        params["key1"] = "1"
        if (keys.containsKey(adUnitId)) params["key2"] = keys[adUnitId]
        params["key3"] = "TopOn"
        params["key4"] = adUnitId

        listener?.reportEvent("AdRequestResult", params)
    }

    fun reportAdRequest(adUnitId: String?) {

        if (adUnitId.isNullOrEmpty()) return

        params.clear()
        if (keys.containsKey(adUnitId)) params["key2"] = keys[adUnitId]
        params["key3"] = "TopOn"
        params["key4"] = adUnitId

        listener?.reportEvent("AdRequest", params)
    }

    fun reportAdClick(adUnitId: String?) {

        if (adUnitId.isNullOrEmpty()) return

        params.clear()
        if (keys.containsKey(adUnitId)) params["key2"] = keys[adUnitId]
        params["key3"] = "TopOn"
        params["key4"] = adUnitId

        listener?.reportEvent("AdClick", params)
    }

    /**
     * For example, reportShowFailure("u1", "e", null) sends AdShow with key1 "2", key4 "u1", key5
     * "e" and key6 null.
     */
    fun reportShowFailure(adUnitId: String?, errorCode: String, errorMsg: String?) {

        if (adUnitId.isNullOrEmpty()) return


        params.clear()
        params["key1"] = "2"
        if (keys.containsKey(adUnitId)) params["key2"] = keys[adUnitId]
        params["key3"] = "TopOn"
        params["key4"] = adUnitId
        params["key5"] = errorCode
        params["key6"] = errorMsg

        listener?.reportEvent("AdShow", params)

    }

    fun reportShowSuccess(adUnitId: String?) {

        if (adUnitId.isNullOrEmpty()) return

        params.clear()
        params["key1"] = "1"
        if (keys.containsKey(adUnitId)) params["key2"] = keys[adUnitId]
        params["key3"] = "TopOn"
        params["key4"] = adUnitId

        listener?.reportEvent("AdShow", params)
    }

}
