/*
 * Contract for strategies that hand out the current log file.
 */
package log.file.strategy;

import java.io.File;

public interface FileStrategy {

    /**
     * 创建一个新的文件
     * logDir和logName仍然使用上一次set的
     */
    File createNewFileForce();

    File getFile();

}
