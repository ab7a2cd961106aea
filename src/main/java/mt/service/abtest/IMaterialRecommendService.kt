/*
 * Contract for building a recommendation view for an activity; the nullable return lets an
 * implementation supply no layout.
 */
package mt.service.abtest

import android.app.Activity
import android.view.View
import androidx.annotation.Keep

@Keep
interface IMaterialRecommendService {
    fun createLayout(activity: Activity): View?
}
