/*
 * Upload callbacks for progress, success with a path and JSON string, or failure with a code.
 * isCancel asks whether to stop.
 */
package com.bi.musicstore.music

/**
 * 上传文件的进度监听
 */
interface MSUploadListener {
    fun onSuccess(path: String, jsonString: String)
    fun onProgress(progress: Float)
    fun onFailed(code: Int, desc: String?, e: Throwable?)
    fun isCancel(): Boolean
}
