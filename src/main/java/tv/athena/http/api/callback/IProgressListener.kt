package tv.athena.http.api.callback

/**
 * Both lengths are Long, so values past Int.MAX_VALUE still fit.
 */
interface IProgressListener {

    /**
     * 上传和下载进度监听
     * @param current 当前长度
     * @param total 总长度
     */
    fun onProgress(current: Long, total: Long)
}
