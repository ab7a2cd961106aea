package com.obdelia.luluchatchannel.module.bean

/**
 * A channel server reply: a negative code is an error told by msg; data holds the payload.
 */
class ChResult<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
)
