package com.dralavo.storage.upload.core

/**
 * Forwards info and debug calls to the logger set by setLogger, and drops messages until one is
 * set. A later setLogger call replaces the earlier logger.
 */
object UploadLogger: UploadLog {

    private var logger: UploadLog? = null

    fun setLogger(uploadLog: UploadLog) {
        logger = uploadLog
    }

    override fun info(tag: String, message: String) {
        logger?.info(tag,message)
    }

    override fun debug(tag: String, message: String) {
        logger?.debug(tag,message)
    }
}
