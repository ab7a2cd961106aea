package com.template.util.log;

/**
 *
 * <p>logger设置当前使用的日志路径 <p> 如果不是通过GlobalLoggerExceptionHander的设置的settinglogger，则默认为空
 *
 */
public interface LogCurrentWritingPath {
    /**
     * 设置日志的全路径名
     * @param filePath
     */
    public void updateCurrentLogPath(String filePath);
}
