package com.template.util.log.logger.printer;

import com.template.util.log.logger.printer.writer.IPrinterListener;

/**
 * 日志输出接口
 */
public interface IPrinter {

    /**
     * 将日志记录到文件
     *
     * @param level     不同的日志等级分别标记为“V/:”、“D/:”、“I/:”、“W/:”和“E/:”
     * @param time      时间
     * @param tag       日志tag
     * @param threadTag 当前线程
     * @param throwable 记录的exception
     * @param format    代码传递的格式化参数
     * @param args      格式化参数拆分值
     */
    void log(String level, long time, String tag, String threadTag, Throwable throwable, String format, Object... args);


    /**
     * 将缓存中的数据写到文件中
     *
     * @param force 是否需要立即写入文件
     *              true，直接写入文件
     *              false，存入buffer中，等待buffer中容量满了之后再写入文件。(如果需要效率和效果都优化，可采取此种方案)
     */
    void flush(boolean force);

    /**
     * 更新日志全路径名
     */
    void updatePath(String rootPath, String logFolder, String logName);

    /**
     * 当新写入日志文件名改变后回调
     */
    void setListener(IPrinterListener listener);

    /**
     * 获得当前日志的路径
     *
     * @return
     */
    String getCurrentLogFilePath();

    /**
     * With buffering on, entries may sit in memory until flush; call flush(true) before reading
     * the file or exiting.
     */
    void setBuffered(boolean buffered);
}
