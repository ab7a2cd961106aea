/*
 * Factory contract that returns an IPrinter, the interface that writes log records to files.
 */
package com.template.util.log.logger.printer;

public interface IPrinterFactory {
    /**
     * 创建日志输出接口
     * @return
     */
    IPrinter getPrinter();
}
