/*
 * Writes formatted log lines to files chosen by a FileStrategy through a swappable
 * AbstractFileWriter. log formats each entry, asks the strategy for the current file, reopens the
 * writer when that File object changes and notifies the listener, then writes; a failed write
 * reopens the current file. flush syncs the writer and, when synchronous, moves to a file from
 * newLogFile.
 */
package app.logging.core.printer;

import android.util.Log;

import app.logging.core.LogUtils;
import log.format.LogLineFormatter;
import log.format.LogPrinter;
import log.file.strategy.FileStrategy;
import log.file.strategy.RollingFileStrategy;
import log.writer.AbstractFileWriter;
import log.writer.BufferedFileWriter;
import log.writer.FileNameListener;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * 写文件输出
 */
public class FilePrinter implements Printer {
    public FileStrategy nameGenerator;
    public AbstractFileWriter writerFactory;
    public LogPrinter formatter;
    /**
     * Left null by the constructors, so file changes are reported only once a caller sets it.
     */
    public FileNameListener listener;
    /**
     * Compared by reference with the strategy's result, so a new but equal File object still
     * triggers a reopen; null after a failed open.
     */
    public File currentFile;

    public static class DefaultTag implements Tag {
    }

    public FilePrinter() {
        this(null, null, null);
    }

    /**
     * Each null argument falls back to RollingFileStrategy, BufferedFileWriter or
     * LogLineFormatter.
     */
    public FilePrinter(FileStrategy nameGenerator,
                       AbstractFileWriter writerFactory,
                       LogPrinter formatter) {
        if (null == nameGenerator) {
            this.nameGenerator = new RollingFileStrategy();
        } else {
            this.nameGenerator = nameGenerator;
        }

        if (null == writerFactory) {
            this.writerFactory = new BufferedFileWriter();
        } else {
            this.writerFactory = writerFactory;
        }

        if (null == formatter) {
            this.formatter = new LogLineFormatter();
        } else {
            this.formatter = formatter;
        }
    }


    public final File newLogFile() {
        return nameGenerator.createNewFileForce();
    }

    public final boolean createFile(File file) {
        return LogUtils.ensureFile(file);
    }

    /**
     * 更新文件
     */
    public final void updateFile(File fileName) {

        if (null == fileName) {
            return;
        }

        // If opening the writer throws IOException, one file from newLogFile is tried; if that
        // also fails currentFile stays null and the previous writer stays installed, since
        // setWriter only runs with a non-null writer.
        Writer writer = null;
        try {
            createFile(fileName);
            currentFile = fileName;
            writer = writerFactory.createWriter(fileName);
        } catch (IOException e) {
            ConsolePrinter.printLine("E/:", "LocalFilePrinter", e, " updateNewFile error %s", fileName.getAbsolutePath());
            currentFile = null;
            if (null != fileName) {
                fileName = newLogFile();
                try {
                    currentFile = fileName;
                    writer = writerFactory.createWriter(fileName);
                } catch (IOException e1) {
                    currentFile = null;
                    ConsolePrinter.printLine("E/:", "LocalFilePrinter", e1, " updateNewFile error retry %s", fileName.getAbsolutePath());
                }
            }
        } catch (Throwable e) {
            Log.e("LocalFilePrinter", "updateNewFile ", e);
        }

        if (null != writer) {
            writerFactory.setWriter(writer);
        }
    }

    @Override
    public void flush(boolean sync) {
        if (null == writerFactory) {
            return;
        }
        // Remembers the file before the switch so the listener fires only when updateFile actually
        // moved to a different File object.
        File preFile = null;
        try {
            writerFactory.syncFile(sync);
            if (sync) {
                preFile = currentFile;
                updateFile(newLogFile());

                if (null != listener
                    && null != currentFile
                    && currentFile != preFile) {
                    listener.onLogFileNameChanged(currentFile.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // The error is also passed to log, so it may land in the file itself, stamped with
            // timestamp 0.
            log("E/:", 0L, "", "LocalFilePrinter", e, " flush error" + (sync ? "true" : "false"));
            ConsolePrinter.printLine("E/:", "LocalFilePrinter", e, " flush error" + (!sync ? "false" : "true"));
        }
    }

    @Override
    public void log(String level, long timestamp, String tag, String source, Throwable throwable, String msg, Object... args) {
        //格式化日志
        String logStr = formatter.log(level, timestamp, tag, source, throwable, msg, args);
        // A null or empty formatted line writes nothing and leaves the file and listener
        // untouched.
        if (null != logStr && logStr.length() > 0) {
            //获取新的文件
            File fileName = nameGenerator.getFile();
            // No file from the strategy means the entry is dropped.
            if (null == fileName) {
                return;
            }

            //是否需要新建文件
            if (fileName != currentFile) { // 如果写入的文件变化, 尝试在新的位置打开文件
                updateFile(fileName);

                if (null != listener && null != currentFile) {
                    listener.onLogFileNameChanged(currentFile.getAbsolutePath());
                }
            }

            try {
                writerFactory.write2(logStr, timestamp);
            } catch (IOException e) {
                ConsolePrinter.printLine("E/:", "LocalFilePrinter", e, " writer error %s", fileName.getAbsolutePath());
                //重新打开当前文件
                fileName = currentFile;

                updateFile(fileName);

                // Fires here only when updateFile fell back to a file from newLogFile.
                if (null != listener
                    && null != currentFile
                    && fileName != currentFile) {
                    listener.onLogFileNameChanged(currentFile.getAbsolutePath());
                }
            }
        }
    }
}
