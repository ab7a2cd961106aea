/*
 * Callback taking a non-null key and a possibly null value.
 */
package com.melvirex.vfly.config

interface KeyValueCallback {
    fun onExtra(key: String, value: String?)
}
