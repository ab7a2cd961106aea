/*
 * Performs the same resumable upload as UploadFileCall but reports it as a stream. Each progress
 * report from UploadFileRequestBody becomes an UploadResult with the flag false, emitted through
 * onNext. A 2xx response emits a final result with the flag true and then onComplete. Errors from
 * the body, a non-2xx status or the Rx chain go to onError. The Disposable kept from subscribe
 * lets cancel stop the request.
 */
package com.dralavo.storage.upload.gcs.call

import android.util.Log
import com.dralavo.arch.observable.CancellableObservable
import com.dralavo.storage.upload.core.UploadLogger
import com.dralavo.storage.upload.core.UploadResult
import com.dralavo.storage.upload.gcs.api.UploadFileApi
import com.dralavo.storage.upload.gcs.request.GcsUploadRequest
import com.dralavo.storage.upload.gcs.request.UploadFileRequestBody
import com.dralavo.storage.upload.gcs.util.ContentTypeUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

class UploadFileMultiCall(
    private val mRequest: GcsUploadRequest,
    private val mUploadFileApi: UploadFileApi
) : CancellableObservable<UploadResult?> {


    override fun subscribe(callback: CancellableObservable.ObservableCallback<UploadResult?>) {
        val requestBody =
            UploadFileRequestBody(mRequest.uploadFilePath, object : UploadFileRequestBody.UploadCallback {
                // Each report is forwarded as it comes. For example, curr 512 and total 2048 emit
                // UploadResult(path, url, false, 512, 2048).
                override fun onProgress(uploadFilePath: String, curr: Long, total: Long) {
                    UploadResult(uploadFilePath, mRequest.resultUrl(), false, curr, total).also {
                        UploadLogger.debug("GcsFileUpload", "UploadFileMultiCall onProgress, result url:${mRequest.resultUrl()}, curr:${curr}, total:${total}")
                        callback.onNext(it)
                    }
                }

                // Write errors from the request body go straight to onError.
                override fun onError(throwable: Throwable) {
                    callback.onError(throwable)
                    UploadLogger.info("GcsFileUpload", "--------- gcsResumeableUpload end onError ---------")
                }
            })

        UploadLogger.info("GcsFileUpload", "--------- UploadFileMultiCall gcsResumeableUpload start ---------")
        UploadLogger.info("GcsFileUpload", "request url:${mRequest.uploadUrl}")
        // A null or empty token is logged unchanged; any other value is masked.
        UploadLogger.info("GcsFileUpload", "request token:${if (mRequest.token.isNullOrEmpty()) mRequest.token else "***"}")
        UploadLogger.info("GcsFileUpload", "request uploadFilePath:${mRequest.uploadFilePath}")

        // An exception thrown while the call is built or subscribed is only logged here. It is not
        // passed to the callback.
        try {
            // The map step returns Unit and pushes results to the callback itself, so the onNext
            // passed to subscribe ignores its value.
            this.disposable = mUploadFileApi.gcsResumeableUpload(mRequest.uploadUrl, ContentTypeUtil.getContentType(File(mRequest.uploadFilePath)), File(mRequest.uploadFilePath).length(), requestBody)
                ?.map(object : Function<Response<ResponseBody?>, Unit> {
                    @Throws(IOException::class)
                    override fun apply(response: Response<ResponseBody?>) {
                        UploadLogger.debug("GcsFileUpload", "rsp code:${response.code()}")
                        // Only statuses 200..299 count as success. A 308 or 4xx reply takes the
                        // else branch.
                        if (response.isSuccessful) {
                            val length = File(mRequest.uploadFilePath).length()
                            UploadResult(mRequest.uploadFilePath, mRequest.resultUrl(), true, length, length).also {
                                UploadLogger.info("GcsFileUpload", "success, result url:${mRequest.resultUrl()}")
                                UploadLogger.info("GcsFileUpload", "--------- UploadFileMultiCall gcsResumeableUpload end success ---------")
                                // The final result is emitted before onComplete, so subscribers
                                // receive it before the stream ends.
                                callback.onNext(it)
                                callback.onComplete()
                            }
                        } else {
                            // The status code and error body text go into the message; a missing
                            // body prints "null".
                            callback.onError(Exception("rsp code:${response.code()}, msg:${response.errorBody()?.string()}"))
                        }
                    }
                })
                ?.subscribe({ }, { callback.onError(it) })
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("GcsFileUpload", "UploadFileMultiCall:$e")
        }
    }

    /**
     * A no-op if subscribe has not set the disposable, or if it is already disposed.
     */
    override fun cancel() {
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    private var disposable: Disposable? = null

}
