/*
 * Uploads one file to OSS and reports progress as a stream of UploadResult values, followed by one
 * finished value and completion. The progress callback stores each snapshot in result and emits
 * only unfinished ones. The success callback builds the finished value from the last stored total
 * and then completes the stream. A failure goes to onError, and cancel stops the stored SDK task.
 */
package com.dralavo.storage.upload.aliyun

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dralavo.arch.observable.CancellableObservable
import com.dralavo.storage.upload.core.UploadResult

/**
 * 带进度回调的阿里云上传任务
 */
class AliyunProgressUploadTask(private val request: AliyunUploadRequest): CancellableObservable<UploadResult> {

    private var task: OSSAsyncTask<*>? = null
    private var callback: ObservableCallback<UploadResult>? = null
    /**
     * Last progress snapshot, written by the progress callback and read on success to size the
     * final value; it stays null if no progress was reported.
     */
    private var result: UploadResult? = null

    override fun subscribe(callback: ObservableCallback<UploadResult>) {
        this.callback = callback
        val put = PutObjectRequest(request.bucketName, request.objectKey, request.filePath)
        val metadata = ObjectMetadata()
        metadata.cacheControl = "public,max-age=31536000"
        put.metadata = metadata
        //设置上传进度回调
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            val isFinish = currentSize >= totalSize
            // For example, 40 of 100 bytes gives complete false, and 100 of 100 gives complete
            // true.
            val v = UploadResult(
                    this@AliyunProgressUploadTask.request.filePath,
                    this@AliyunProgressUploadTask.request.url,
                    isFinish, currentSize, totalSize
            )
            result = v

            // 因为有可能完成回调跨类型回调了
            if(currentSize < totalSize) {
                // The snapshot where current reaches total is stored but not emitted, so
                // subscribers see a finished value only through onSuccess.
                callback.onNext(v)
            }
        }

        task = request.ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // With no progress reported, the final value falls back to complete true and both
                // sizes 0.
                val v = if(this@AliyunProgressUploadTask.result == null) {
                    UploadResult(
                            this@AliyunProgressUploadTask.request.filePath,
                            this@AliyunProgressUploadTask.request.url
                    )
                } else {
                    // A last snapshot with total 100 yields a final value of 100 of 100 bytes.
                    val size = this@AliyunProgressUploadTask.result?.totalSize ?: 0L
                    UploadResult(
                            this@AliyunProgressUploadTask.request.filePath,
                            this@AliyunProgressUploadTask.request.url,
                            true, size, size
                    )
                }
                // The final value is emitted before onComplete so it arrives before the stream
                // ends.
                callback.onNext(v)
                callback.onComplete()
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                val exception = clientException ?: serviceException ?: RuntimeException("upload file fail")
                callback.onError(exception)
            }
        })
    }

    override fun cancel() {
        task?.cancel()
    }
}
