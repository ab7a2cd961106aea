/*
 * Callbacks for the load, error and close of an app open ad.
 */
package com.dralavo.ad.appopen

interface AppOpenAdListener {

    fun onAdLoaded()

    fun onAdError(errorCode: String, message: String)

    fun onAdClosed()
}
