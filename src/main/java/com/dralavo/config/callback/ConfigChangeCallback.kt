/*
 * Receives the current string value of the key it was registered for.
 */
package com.dralavo.config.callback

import androidx.annotation.Keep

@Keep
interface ConfigChangeCallback {

    fun keyChanged(value: String)

}
