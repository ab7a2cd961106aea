package tv.athena.filetransfer.api

/**
 * 多文件传输回调：每个文件的结果和进度，全部结束后回调一次汇总
 */
interface IMultipleFileTransferCallback {
    fun onSuccess(url: String, filePath: String)

    fun onFailure(url: String, errorType: Int, errorInfo: String)

    fun onProgress(url: String, progress: Int)

    /**
     * success is false when any url failed; failedUrls names them.
     */
    fun onComplete(success: Boolean, failedUrls: List<String>)
}
