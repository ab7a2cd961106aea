/*
 * Contract for checking whether a forced upgrade is needed, given an activity.
 */
package com.ai.fly.base.service

import android.app.Activity
import androidx.annotation.Keep

@Keep
interface ForcedUpgradeService {

    fun checkForcedUpgrade(activity: Activity)

}
