/*
 * Uploads one local file to an OSS bucket as a single-result, cancellable operation. subscribe
 * builds a put request with a public cache header, starts it asynchronously and keeps the returned
 * handle for cancel. The SDK callback turns success into an UploadResult and failure into one
 * exception.
 */
package com.dralavo.storage.upload.aliyun

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dralavo.arch.observable.CancellableSingle
import com.dralavo.storage.upload.core.UploadResult

/**
 * 参看一下自定义的Observable
 */
class AliyunFileUploadTask(private val request: AliyunUploadRequest): CancellableSingle<UploadResult> {

    /**
     * Set only by subscribe, so calling cancel before subscribe does nothing.
     */
    private var task: OSSAsyncTask<*>? = null
    private var callback: SingleCallback<UploadResult>? = null

    override fun subscribe(callback: SingleCallback<UploadResult>) {
        this.callback = callback
        val put = PutObjectRequest(request.bucketName, request.objectKey, request.filePath)
        val metadata = ObjectMetadata()
        // 31536000 seconds is 365 days, so caches may keep the object for a year.
        metadata.cacheControl = "public,max-age=31536000"
        put.metadata = metadata
        task = request.ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The result reports complete as true and both sizes as their default 0.
                callback.onSuccess(UploadResult(this@AliyunFileUploadTask.request.filePath, this@AliyunFileUploadTask.request.url))
            }
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // Prefers the client exception, then the service exception, and otherwise falls
                // back to a generic error, so onFailure always receives a non-null exception.
                val exception = clientException ?: serviceException ?: RuntimeException("upload file fail")
                callback.onFailure(exception)
            }
        })
    }

    override fun cancel() {
        task?.cancel()
    }
}
