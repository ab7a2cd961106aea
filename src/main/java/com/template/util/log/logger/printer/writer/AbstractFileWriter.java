package com.template.util.log.logger.printer.writer;

import com.template.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Holds a single Writer. Subclasses decide when the text reaches it and when it is flushed.
 */
public abstract class AbstractFileWriter {
    public Writer mFileWriter;
    /**
     * This is volatile so a setBuffered call from another thread is seen by the next write.
     */
    public volatile boolean mUseBuffer = true;
    public AbstractFileWriter() {
        this(null);
    }
    public AbstractFileWriter(Writer writer) {
        mFileWriter = writer;
    }

    public void flush() throws IOException {
        if (null == mFileWriter) {
            return;
        }
        // A failed flush is retried once. A second IOException propagates to the caller.
        try {
            mFileWriter.flush();
        } catch (IOException e) {
            mFileWriter.flush();
        }
    }
    /**
     * writer 可能非IOException 有需要的话请自行捕获
     * @param msg 日志
     * @throws IOException file write异常
     */
    public void writer(String msg) throws IOException {
        if (null == msg || null == mFileWriter) {
            return;
        }
        // On IOException the text is not written again, as part of it may already be buffered.
        mFileWriter.write(msg);
    }

    /**
     * writer 可能非IOException 有需要的话请自行捕获
     * @param msg 日志
     * @param writeTime 时间 有些需要写入前判断才传此参数，单纯的写入无需使用
     * @throws IOException file write exception
     */
    public void writer(String msg, long writeTime) throws IOException {
        // The base class ignores writeTime. Only subclasses use it for flush timing.
        if (null == msg || null == mFileWriter) {
            return;
        }
        mFileWriter.write(msg);
    }

    public void flush(boolean flushAll) throws IOException {
        // do nothing 需要强制写的由子类自行实现
    }
    public void close() throws IOException {
        if (null == mFileWriter) {
            return;
        }
        // If flush throws, only close is attempted. An IOException from that close reaches the
        // caller.
        try {
           mFileWriter.flush();
           mFileWriter.close();
        } catch (IOException e) {
            mFileWriter.close();
        }
        // close 抛出的 IOException 不能wrapper 因为外部需要捕获并处理
    }
    public void setBuffered(boolean state) {
        mUseBuffer = state;
    }
    public void update(Writer provider) {
        // A null provider leaves the current writer in place.
        if (null == provider) {
            return;
        }
        // The old writer is closed before it is replaced. A close failure is logged and the swap
        // still happens.
        if (null != mFileWriter) {
            try {
                close();
            } catch (IOException e) {
                AndroidPrinter.log("E/:", "AbstractFileWriter", e, " close error");
                // close is nothing to do ignore
            }
        }
        mFileWriter = provider;
    }

    /**
     * 写入文件 初始化
     * @param file 文件
     * @return writer
     * @throws IOException 文件不存在
     */
    public abstract Writer createWrite(File file) throws IOException;

}
