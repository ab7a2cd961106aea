package com.template.util.log.logger.printer.transformation;

/**
 * 日志转换，主要用户格式化日志
 */
public interface ILogTransformation {

    /**
     * 转换日志为特定的字符串
     *
     * @param level     不同的日志等级分别标记为“V/:”、“D/:”、“I/:”、“W/:”和“E/:”
     * @param time      时间
     * @param tag       日志tag
     * @param threadTag 当前线程
     * @param throwable 记录的exception
     * @param format    代码传递的格式化参数
     * @param args      格式化参数拆分值
     */
    String log(String level, long time, String tag, String threadTag, Throwable throwable, String format, Object... args);
}
