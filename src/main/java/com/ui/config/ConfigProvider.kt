/*
 * Supplies an optional ConfigCallback; ConfigProxy implements it as a singleton.
 */
package com.ui.config

interface ConfigProvider {
    fun getCallback(): ConfigCallback?
}
