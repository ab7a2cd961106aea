/*
 * Uploads one local file to a resumable upload URL as a cancellable operation with a single
 * result. subscribe wraps the file in UploadFileRequestBody and posts it through
 * UploadFileApi.gcsResumeableUpload. It then turns the HTTP response into an UploadResult handed
 * to the callback; progress is only logged. Failures reach callback.onFailure from three places:
 * the body's error callback, a non-2xx response, or the stream's error handler. The stored
 * Disposable is what lets cancel stop the request.
 */
package com.dralavo.storage.upload.gcs.call

import com.dralavo.arch.observable.CancellableSingle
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

class UploadFileCall(
    private val mRequest: GcsUploadRequest,
    private val mUploadFileApi: UploadFileApi
) : CancellableSingle<UploadResult?> {


    override fun subscribe(callback: CancellableSingle.SingleCallback<UploadResult?>) {
        val requestBody =
            UploadFileRequestBody(mRequest.uploadFilePath, object : UploadFileRequestBody.UploadCallback {
                override fun onProgress(uploadFilePath: String, curr: Long, total: Long) {
                    UploadLogger.debug("GcsFileUpload", "UploadFileCall onProgress, result url:${mRequest.resultUrl()}, curr:${curr}, total:${total}")
                }

                // Errors raised while the body writes the file are reported here, apart from the
                // Rx error path.
                override fun onError(throwable: Throwable) {
                    callback.onFailure(throwable)
                    UploadLogger.info("GcsFileUpload", "--------- gcsResumeableUpload end onError ---------")
                }
            })

        UploadLogger.info("GcsFileUpload", "--------- UploadFileCall gcsResumeableUpload start ---------")
        UploadLogger.info("GcsFileUpload", "request url:${mRequest.uploadUrl}")
        // A null or empty token is logged as it is; any other value is masked.
        UploadLogger.info("GcsFileUpload", "request token:${if (mRequest.token.isNullOrEmpty()) mRequest.token else "***"}")
        UploadLogger.info("GcsFileUpload", "request uploadFilePath:${mRequest.uploadFilePath}")
        // Content type and length are both read from the file before sending. The map step returns
        // Unit and delivers results to the callback as a side effect, which is why the onNext
        // passed to subscribe is empty.
        this.disposable = mUploadFileApi.gcsResumeableUpload(mRequest.uploadUrl, ContentTypeUtil.getContentType(File(mRequest.uploadFilePath)), File(mRequest.uploadFilePath).length(), requestBody)
            ?.map(object : Function<Response<ResponseBody?>, Unit> {
                @Throws(IOException::class)
                override fun apply(response: Response<ResponseBody?>) {
                    UploadLogger.debug("GcsFileUpload", "rsp code:${response.code()}")
                    // isSuccessful means a status in 200..299. For example, 201 goes to onSuccess,
                    // while 308 or 403 go to onFailure.
                    if (response.isSuccessful) {
                        val length = File(mRequest.uploadFilePath).length()
                        // The flag is true and both counts equal the file length, so a 2048-byte
                        // file yields 2048 of 2048. UploadFileMultiCall's progress results pass
                        // false instead.
                        UploadResult(mRequest.uploadFilePath, mRequest.resultUrl(), true, length, length).also {
                            UploadLogger.info("GcsFileUpload", "success, result url:${mRequest.resultUrl()}")
                            UploadLogger.info("GcsFileUpload", "--------- UploadFileCall gcsResumeableUpload end success ---------")
                            callback.onSuccess(it)
                        }
                    } else {
                        // The error body is read as text into the message; a missing body reads as
                        // "null".
                        callback.onFailure(Exception("rsp code:${response.code()}, msg:${response.errorBody()?.string()}"))
                    }
                }
            })
            ?.subscribe({}, { throwable ->
                UploadLogger.info("GcsFileUpload", "--------- UploadFileCall gcsResumeableUpload end error ---------")
                // Network failures and exceptions thrown inside map end up here.
                callback.onFailure(throwable)
            })
    }

    /**
     * Does nothing before subscribe has run, or after the subscription is already disposed.
     */
    override fun cancel() {
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    /**
     * Stays null until subscribe runs, and also if gcsResumeableUpload returns null.
     */
    private var disposable: Disposable? = null

}
