package com.dralavo.storage.upload.core

/**
 * Logging sink with info and debug levels, each taking a tag and a message.
 */
interface UploadLog {

    fun info(tag: String, message: String)

    fun debug(tag: String, message: String)
}
