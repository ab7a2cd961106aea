package bannerad

import android.content.Context
import android.view.View
import com.dralavo.ad.loader.AdLoader2

/**
 * A banner loader of the ad service, asked by ad id.
 */
class GpAdLoader(private val loader: AdLoader2) {

    fun createAdView(context: Context, adId: String): View? = loader.createAdView(context, placement = adId)

    fun loadAd() = loader.loadAd()

    fun destroy() = loader.destroy()
}
