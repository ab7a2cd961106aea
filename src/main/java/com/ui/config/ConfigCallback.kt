/*
 * Single-method listener that is told when configuration has changed.
 */
package com.ui.config

interface ConfigCallback {
    fun notifyChanged()
}
