/*
 * Base for log file writers: it holds the current Writer, lets callers swap it for a new one and
 * writes strings to it, doing nothing while no writer is set. Subclasses choose how a file is
 * opened and when buffered text reaches disk, and they use mUseBuffer as the switch.
 */
package com.yy.mobile.util.log.logger.printer.writer;

import com.yy.mobile.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

abstract public class AbstractFileWriter {
    public Writer mFileWriter;
    /** JVM禁止autoflush与磁盘同步，提高一些日志打印效率*/
    public volatile boolean mUseBuffer = true;

    public AbstractFileWriter() {
        this(null);
    }

    public AbstractFileWriter(Writer writer) {
        mFileWriter = writer;
    }

    abstract public Writer createWrite(File file) throws IOException;

    /**
     * If flush throws, close is still attempted so the underlying file handle is released.
     */
    public void close() throws IOException {
        if (null == mFileWriter) {
            return;
        }
        try {
            mFileWriter.flush();
            mFileWriter.close();
        } catch (IOException e) {
            // flush failed: still try to close
            mFileWriter.close();
        }

    }

    public void flush() throws IOException {
        if (null == mFileWriter) {
            return;
        }
        try {
            mFileWriter.flush();
        } catch (IOException e) {
            // retry once
            mFileWriter.flush();
        }
    }

    public void flush(boolean sync) throws IOException{

    }

    /** 如果不使用buffer，写入的时候立马冲刷到磁盘中*/
    public void setBuffered(boolean buffered) {
        this.mUseBuffer = buffered;
    }

    /**
     * A null replacement is ignored and the current writer is kept. Otherwise close() runs on the
     * old writer first, which subclasses override to push out pending text. A close failure is
     * only logged, so the swap still happens.
     */
    public void update(Writer writer) {
        if (null == writer) {
            return;
        }
        if (null != mFileWriter) {
            try {
                close();
            } catch (IOException e) {
                AndroidPrinter.log("E/:", "AbstractFileWriter", e, " close error");
            }
        }
        this.mFileWriter = writer;
    }

    public void writer(String msg) throws IOException {
        if (null == msg) {
            return;
        }
        if (null == mFileWriter) {
            return;
        }
        mFileWriter.write(msg);
    }

    /**
     * The base ignores triggerTime; subclasses use it to time their flushes.
     */
    public void writer(String msg, long triggerTime) throws IOException {
        if (null == msg) {
            return;
        }
        if (null == mFileWriter) {
            return;
        }
        mFileWriter.write(msg);
    }
}
