package com.dralavo.storage.upload.core

import androidx.annotation.Keep
import io.reactivex.z

@Keep
interface Uploader {
    fun uploadFile(filePath: String): z<UploadResult>
    fun uploadFileWithProgress(filePath: String): z<UploadResult>
}
