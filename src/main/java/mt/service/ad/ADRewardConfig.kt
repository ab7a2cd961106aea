/*
 * Holds a pair of reward option configs, one named positive and one named negative.
 */
package mt.service.ad

import androidx.annotation.Keep

@Keep
data class ADRewardConfig(val positive:ADRewardOptionConfig, val negative: ADRewardOptionConfig)
