/*
 * Generic result holder pairing a status code with a message, exception and payload.
 */
package com.bi.musicstore.music

data class MusicResult<T>(
    val code: Int = 0,
    val msg: String? = null,
    val exception: Throwable? = null,
    val data: T? = null
)
