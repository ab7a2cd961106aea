/*
 * Holds the parameters for one upload and builds two strings from them. One is the
 * resumable-upload initiation URL, built from bucketName and objectName. The other is the result
 * URL, made by joining domain and objectName.
 */
package com.dralavo.storage.upload.gcs.request

import androidx.annotation.Keep

@Keep
data class GcsUploadRequest (
    var uploadUrl: String? = null,
    var token: String? = null,
    var objectName: String? = null,
    var uploadFilePath: String? = null,
    var bucketName: String? = null,
    var domain: String? = null,
    var cacheControl: String? = null
) {

    fun gcsResumableMateUrl(): String {
        // objectName is inserted without encoding, and a null field becomes the text "null".
        return "$GCS_UPLOAD_BASE$bucketName/o?uploadType=resumable&name=$objectName"
    }

    fun resultUrl(): String? {
        // Joins the two with no separator: domain "d/" and objectName "a.png" give "d/a.png".
        return "$domain$objectName"
    }

    companion object {
        private const val GCS_UPLOAD_BASE = "https://storage.googleapis.com/upload/storage/v1/b/"
    }

}
