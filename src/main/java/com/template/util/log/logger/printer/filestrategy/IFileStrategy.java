package com.template.util.log.logger.printer.filestrategy;

import java.io.File;

/**
 * <p>
 * 主要用来策划日志文件的路径、名称
 * <p>
 * 以及后续新日志的生成均有此策略生成
 *
 */
public interface IFileStrategy {
    /**
     * 获得当前写入的文件
     *
     * @return
     */
    File getFile();

    /**
     * 更新新日志的存储路径、名
     *
     * @param rootPath
     * @param childName
     * @param logName
     */
    void updatePath(String rootPath, String childName, String logName);

    /**
     * 需要立即生成文件
     *
     * @return
     */
    File createNewFileForce();
}
