package com.template.util.log.logger.printer.writer;

/**
 * 日志写入接口
 */
public interface ILogWriter {
    /**
     * 将日志写入到文件流
     * @param log
     */
    void writer(String log);

    /**
     * 关闭文件流
     */
    void close();
}
