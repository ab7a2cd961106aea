/*
 * Receives statistic events and supplies the ad-unit key lookup.
 */
package com.dralavo.ad.statistic

import java.util.HashMap

interface AdStatisticListener {

    fun reportEvent(key: String, params: HashMap<String, String?>)

    fun getKeys(): HashMap<String, String>

}
