/*
 * Contract for an A/B test service that is initialized with context, app id and channel and
 * returns a string config map and variant values; init completion is exposed as a boolean and as
 * observable LiveData.
 */
package mt.service.abtest

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LiveData

@Keep
interface IABTestService {

    fun initABTest(context: Context, appId: String, channel: String)

    fun abtestConfig(): Map<String, String>

    fun watermarkTestDefault(): Boolean
    fun watermarkTestPlanA(): Boolean

    fun bannerABTest(): Int

    fun purchaseVideoTest(): Int
    fun makeDialogIsQuality(): Boolean

    fun isInitFinish(): Boolean
    fun isInitFinishLiveData(): LiveData<Boolean>
}
