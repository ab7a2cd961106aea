/*
 * Declares the two POST calls of a resumable upload, both taking an absolute URL per call.
 * getUploadLocation sends the initiating request with the upload's content type, length and
 * authorization headers. gcsResumeableUpload sends the file bytes. Both wrap the reply in a
 * Retrofit Response, so non-2xx statuses arrive as values for the caller to check.
 */
package com.dralavo.storage.upload.gcs.api

import androidx.annotation.Keep
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

@Keep
interface UploadFileApi {

    @POST
    fun getUploadLocation(
        @Url url: String?,
        @Header("X-Upload-Content-Type") uploadContentType: String?,
        @Header("X-Upload-Content-Length") uploadContentLength: String?,
        @Header("Authorization") authorization: String?,
        @Header("Content-Type") contentType: String?,
        @Header("Content-Length") contentLength: String?,
        @Body requestBody: RequestBody?
    ): Observable<Response<ResponseBody?>?>


    /**
     * Content-Length is sent as a Long header. UploadFileCall and UploadFileMultiCall pass the
     * byte length of the file on disk.
     */
    @POST
    fun gcsResumeableUpload(
        @Url url: String?,
        @Header("Content-Type") contentType: String?,
        @Header("Content-Length") contentLength: Long,
        @Body requestBody: RequestBody?
    ): Observable<Response<ResponseBody?>>?

}
