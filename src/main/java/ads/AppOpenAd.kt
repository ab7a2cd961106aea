package ads

import com.dralavo.ad.AdServiceFactory

/**
 * The app-open ad of one ad id, loaded through the app's ad service.
 */
class AppOpenAd(private val adId: String?, private val sdEnable: Boolean) {

    fun load() {
        val id = adId ?: return
        AdServiceFactory.instance.getService()?.appOpenAdService()?.loadAd(id)
    }
}
