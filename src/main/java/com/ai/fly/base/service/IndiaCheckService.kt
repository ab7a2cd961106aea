/*
 * A service interface reached through Axis; @Keep keeps code shrinking from removing or renaming
 * it.
 */
package com.ai.fly.base.service

import androidx.annotation.Keep

@Keep
interface IndiaCheckService {
    fun admobAdLoadDisable(): Boolean
}
