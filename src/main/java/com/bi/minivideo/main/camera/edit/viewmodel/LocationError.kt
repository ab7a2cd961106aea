/*
 * Logs a location request failure at debug level, with the throwable's cause and message but no
 * stack trace.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import logging.AppLogger

internal object LocationError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = AppLogger.d(
        "VideoEditViewModel",
        "requestLocation error, cause=${it.cause}, message=${it.message}"
    )
}
