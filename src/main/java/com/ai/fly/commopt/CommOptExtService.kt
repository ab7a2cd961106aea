package com.ai.fly.commopt

import androidx.annotation.Keep

/**
 * Common operations on top of the material screens, looked up through Axis.
 */
@Keep
interface CommOptExtService {
    /**
     * Checks at start whether the app's shadow prompt is due.
     */
    fun checkAppShadowShow()
}
