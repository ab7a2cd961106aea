package com.template.common.network

import com.template.util.hiido.HiidoManager

/**
 * The cloud's protocol setting for a host: requests to host (or newHost, which replaces it) go
 * over protocol, e.g. "quic", on the devices whose bucket (0-99, from the device id) lies in
 * [hitStart, hitEnd).
 */
data class HttpProtocolConfig(
    val host: String,
    val protocol: String,
    val hitStart: Int,
    val hitEnd: Int,
    val newHost: String?
) {
    val isHit: Boolean
        get() = Math.floorMod((HiidoManager.getHiidoId() ?: "").hashCode(), 100).let { it >= hitStart && it < hitEnd }
}
