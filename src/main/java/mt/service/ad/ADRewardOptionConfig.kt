/*
 * Holds a show count and an interval as plain integers for one reward option.
 */
package mt.service.ad

import androidx.annotation.Keep

@Keep
data class ADRewardOptionConfig(val showTimes:Int, val interval:Int)
