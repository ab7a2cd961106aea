/*
 * One configured platform entry, parsed from JSON; stateOn defaults to false.
 */
package com.ai.fly.material.home.interactive

import androidx.annotation.Keep

@Keep
data class InteractivePlatform(val type: String?, val stateOn: Boolean = false)
