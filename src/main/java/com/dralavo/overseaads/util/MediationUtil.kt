/*
 * Gates ads on configuration. isAdEnabled follows the debug flag, and isAdSourceAllowed accepts
 * any native ad in debug builds but otherwise only ads served through the AdMob mediation adapter.
 */
package com.dralavo.overseaads.util

import com.google.android.gms.ads.nativead.NativeAd
import com.dralavo.ad.config.AdConfigHolder
import com.dralavo.overseaads.AdLogDelegate

object MediationUtil {

    fun isAdEnabled(): Boolean {
        return AdConfigHolder.isDebug()
    }

    fun isAdSourceAllowed(nativeAd: NativeAd): Boolean {
        val isDebug = AdConfigHolder.isDebug()
        // A missing response info yields null, which does not match, so outside debug such an ad
        // is rejected.
        var isAdMobAd = if(nativeAd.responseInfo?.mediationAdapterClassName == "com.google.ads.mediation.admob.AdMobAdapter") true else false
        AdLogDelegate.instance.onEvent("MediationUtil", "MediationUtil isAdSourceAdMob:${isAdMobAd}")
        return if(isDebug) true else isAdMobAd
    }

}
