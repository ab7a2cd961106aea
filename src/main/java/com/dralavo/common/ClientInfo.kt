/*
 * Immutable client description whose fields all default to zero or empty strings.
 */
package com.dralavo.common

class ClientInfo(
    val appId: Int = 0,
    val timestamp: Long = 0,
    val userAgent: String = "",
    val deviceId: String = "",
    val country: String = ""
)
