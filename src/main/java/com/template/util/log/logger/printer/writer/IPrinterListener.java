package com.template.util.log.logger.printer.writer;

/**
 * 日志文件输出接口
 */
public interface IPrinterListener {
    /**
     * 当日志文件名称发生改变后会回调此接口
     * 当在文件名相同的情况下，此接口只回调一次
     *
     * @param fileName 当前日志文件名
     */
    void onLogFileNameChanged(String fileName);
}
