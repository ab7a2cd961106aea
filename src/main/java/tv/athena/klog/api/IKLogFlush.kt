package tv.athena.klog.api

/**
 * Unlike ILogService.flush, this takes a sync flag.
 */
interface IKLogFlush {
    /**
     * Flush the log data to corresponding log file.
     * 将日志内容刷新到文件中
     * @param isSync mark if this action is sync;
     * 是否为同步操作
     *
     */
    fun flush(isSync: Boolean)
}
