package com.dralavo.storage.upload.core

/**
 * 阿里云上传回调结果
 */
data class UploadResult(val filePath: String?, val url: String?,
                        val complete: Boolean = true,
                        val currSize: Long = 0, val totalSize: Long = 0) {
    /** Whether the upload finished, as the feedback upload reads it. */
    fun isSuccess() = complete

    /** The bytes sent so far, as the progress sums read them. */
    val uploadedSize: Long get() = currSize

    /** The uploaded file's address. */
    fun getRemoteUrl() = url
}
