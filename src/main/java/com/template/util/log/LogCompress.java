package com.template.util.log;

import java.io.File;

/**
 *
 * <p>
 * 对应上一次日志压缩记录进行日志解压
 * <p>
 * 每个接入方需要根据对应的自己项目等情况实现具体的压缩功能
 *
 */
public interface LogCompress {
    /**
     * 对log文件进行压缩
     * @param file
     * @throws Exception
     */
    public void compress(File file) throws Exception;

    /**
     * 对log文件解压
     * @param logFile
     * @throws Exception
     */
    public void decompress(File logFile) throws Exception;
}
