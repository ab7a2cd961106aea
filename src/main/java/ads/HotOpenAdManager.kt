/*
 * Lazily builds one AppOpenAd from AdIdConfig's interstitialOpenAd ID and schedules its load on a
 * delay. It also reads an OpenAdConfig stored as JSON in shared preferences, which PushAdManager's
 * callback consults.
 */
package ads

import com.ad.admob.OpenAdConfig
import com.ai.fly.utils.HandlerExt
import com.template.util.pref.SharedPrefUtils as PrefsUtil
import json.JsonParser2
import logging.AppLogger

object HotOpenAdManager {

    private var cachedOpenAd: AppOpenAd? = null


    /**
     * The first instance is cached for the process, so later ID changes in AdIdConfig never reach
     * it, and a null ID at that point stays.
     */
    fun getOpenAd(): AppOpenAd {
        if (cachedOpenAd == null) {
            cachedOpenAd =
                AppOpenAd(
                    AdIdConfig.getAdmobIds()?.interstitialOpenAd,
                    sdEnable = true
                )
        }
        return cachedOpenAd!!
    }

    fun getOpenAdConfig(): OpenAdConfig {
        val openAdConfigStr = PrefsUtil.getString("key_app_open_ad_config", "")
        // A null parse result falls back to a default OpenAdConfig.
        val result = JsonParser2.parse(openAdConfigStr, OpenAdConfig::class.java) ?: OpenAdConfig()
        AppLogger.i("HotOpenAdUtil", "result $result")
        return result
    }

    /** The names the template editor calls these by. */
    fun getConfig(): OpenAdConfig = getOpenAdConfig()

    fun delayShow(delay: Long) = preloadAfterDelay(delay)

    fun preloadAfterDelay(delay: Long) {
        // getOpenAd runs when the delayed task fires, not when it is posted.
        HandlerExt.postDelayed({
            getOpenAd().load()
        }, delay)
    }
}
