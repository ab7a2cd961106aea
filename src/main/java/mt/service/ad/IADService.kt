/*
 * Contract for an ad service: configs are added as ServerADConfig objects or strings and cleared,
 * ads are created, shown or destroyed by integer type, and the advertising id and tracking limit
 * are queried per context.
 */
package mt.service.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep

@Keep
interface IADService {

    fun addADConfig(config:ServerADConfig)

    fun addADConfig(config:String)

    fun createAdSet(type: Int, activity: Activity?, container: ViewGroup?): AdSet?



    fun showADIfCould(type: Int, activity: Activity?, container: ViewGroup?, listener: AdListener2?): Boolean


    fun canShowAD(type: Int): Boolean

    fun destroyAd(type: Int)

    fun clearADConfig()

    fun initializeAds(context: Context)
    fun adid(context: Context): String?

    class AdServiceMarker

    fun limitAdTrack(context: Context): Boolean?
}
