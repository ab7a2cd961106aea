/*
 * Contract for uploading a file by local path, with results delivered as an RxJava Observable.
 */
package com.dralavo.storage.upload.core

import androidx.annotation.Keep
import io.reactivex.Observable

@Keep
interface Uploader {
    fun uploadFile(filePath: String): Observable<UploadResult>
    fun uploadFileWithProgress(filePath: String): Observable<UploadResult>
}
