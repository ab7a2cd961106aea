package app.ads.gp

import android.content.Context
import app.ads.api.event.AdEventListener

/**
 * What the ad loaders share: the context they load with and the listener that reports every ad.
 * Both stay null until the ad service is set up.
 */
object AdSdk {

    var context: Context? = null

    var eventListener: AdEventListener? = null
}
