/*
 * Listener for a file transfer's events: progress, success with a path, cancel, pause, or a
 * failure code and message.
 */
package tv.athena.filetransfer.api

interface IFileTransferCallback{

    /**
     * 下载成功回调
     */
    fun onSuccess(path: String)
    /**
     * 下载进度回调
     */
    fun onProgress(progress: Int)
    /**
     * 下载取消回调
     */
    fun onCanceled()
    /**
     * 下载暂停回调
     */
    fun onPaused()
    /**
     * 下载失败回调
     */
    fun onFailure(code: Int, message: String)
}
