/*
 * Singleton forwarding getCallback to a settable provider, yielding null when unset.
 */
package com.ui.config

object ConfigProxy : ConfigProvider {
    @JvmField
    var provider: ConfigProvider? = null

    override fun getCallback(): ConfigCallback? {
        return provider?.getCallback()
    }

}
